/*
 * Three public, non-final static int ids, one per icon name, for other code to read.
 */
package app.ui.icons;

public final class DrawableIds {

    public static int cropIcon = 2131230890;
    public static int rotateIcon = 2131231005;
    public static int flipIcon = 2131231074;
}
