/*
 * Holds a single identifier as a public static int that any code may reassign.
 */
package app.ids.misc;

public final class MiscIds {
	public static int miscA = 2131558429;
}
