/*
 * Holds one shared, mutable default size value, starting at 50.
 */
package app.screen;

public class Defaults {

    public static int defaultSize = 50;
}
