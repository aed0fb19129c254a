/*
 * Holds seventeen integer resource ids as public static fields, icon1 to icon17, which other code
 * reads directly; none is final, so any code can reassign them.
 */
package app.ui2;

/**
 * Resource id values.
 */
public final class DrawableIds {

    /**
     * Each field starts from a fixed literal, and the class adds no lookup logic.
     */
    public static int icon1 = 2131230816;
    public static int icon2 = 2131230817;
    public static int icon3 = 2131230829;
    public static int icon4 = 2131230878;
    public static int icon5 = 2131230892;
    public static int icon6 = 2131230893;
    public static int icon7 = 2131230915;
    public static int icon8 = 2131230917;
    public static int icon9 = 2131230922;
    public static int icon10 = 2131230948;
    public static int icon11 = 2131230949;
    public static int icon12 = 2131230957;
    public static int icon13 = 2131231015;
    public static int icon14 = 2131231016;
    public static int icon15 = 2131231017;
    public static int icon16 = 2131231018;
    public static int icon17 = 2131231019;
}
