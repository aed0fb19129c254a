/*
 * Four public static, non-final int fields, extra1 to extra4, each set from a literal.
 */
package app.ui2;

/**
 * Miscellaneous resource ids.
 */

public final class ExtraIds {

    public static int extra1 = 2131558433;
    public static int extra2 = 2131558464;
    public static int extra3 = 2131558467;
    public static int extra4 = 2131558468;
}
