/*
 * Holds two groups of integer identifiers, drawable and icon, as public static fields for other
 * code to read by name. The fields are not final, so any code can reassign a value at run time and
 * every later reader sees the change. Nothing here looks the values up or checks them.
 */
package app.ids;

public final class DrawableIds {
	public static int drawableA = 2131230758;
	public static int drawableB = 2131230759;
	public static int drawableC = 2131230760;
	public static int drawableD = 2131230761;
	public static int drawableE = 2131230762;
	public static int drawableF = 2131230763;
	public static int drawableG = 2131230764;
	/**
	 * Values rise by one from here to drawableS, except that drawableQ is two above drawableP.
	 */
	public static int drawableH = 2131231029;
	public static int drawableI = 2131231030;
	public static int drawableJ = 2131231031;
	public static int drawableK = 2131231032;
	public static int drawableL = 2131231033;
	public static int drawableM = 2131231034;
	public static int drawableN = 2131231035;
	public static int drawableO = 2131231036;
	public static int drawableP = 2131231037;
	public static int drawableQ = 2131231039;
	public static int drawableR = 2131231040;
	public static int drawableS = 2131231041;

	/**
	 * The icon values rise by one from iconA to iconZ, and iconZ is one below drawableA.
	 */
	public static int iconA = 2131230732;
	public static int iconB = 2131230733;
	public static int iconC = 2131230734;
	public static int iconD = 2131230735;
	public static int iconE = 2131230736;
	public static int iconF = 2131230737;
	public static int iconG = 2131230738;
	public static int iconH = 2131230739;
	public static int iconI = 2131230740;
	public static int iconJ = 2131230741;
	public static int iconK = 2131230742;
	public static int iconL = 2131230743;
	public static int iconM = 2131230744;
	public static int iconN = 2131230745;
	public static int iconO = 2131230746;
	public static int iconP = 2131230747;
	public static int iconQ = 2131230748;
	public static int iconR = 2131230749;
	public static int iconS = 2131230750;
	public static int iconT = 2131230751;
	public static int iconU = 2131230752;
	public static int iconV = 2131230753;
	public static int iconW = 2131230754;
	public static int iconX = 2131230755;
	public static int iconY = 2131230756;
	public static int iconZ = 2131230757;
}
