/*
 * Holds seven view identifiers as public static, non-final ints that rise by one.
 */
package app.ids;

public final class ViewIds {
	public static int viewA = 2131558434;
	public static int viewB = 2131558435;
	public static int viewC = 2131558436;
	public static int viewD = 2131558437;
	public static int viewE = 2131558438;
	public static int viewF = 2131558439;
	public static int viewG = 2131558440;
}
