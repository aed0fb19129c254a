/*
 * Nine public static int fields, layout1 to layout9, each set from a literal; none is final, so
 * they can be reassigned at runtime.
 */
package app.ui2;

/**
 * Resource id values.
 */
public final class LayoutIds {

    public static int layout1 = 2131427357;
    public static int layout2 = 2131427360;
    public static int layout3 = 2131427362;
    public static int layout4 = 2131427367;
    public static int layout5 = 2131427368;
    public static int layout6 = 2131427369;
    public static int layout7 = 2131427370;
    public static int layout8 = 2131427371;
    public static int layout9 = 2131427378;
}
