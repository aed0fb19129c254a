/*
 * Static settings: two texture path prefixes, a step of 2 and a limit of 46.
 */
package app.overlay;

public class OverlayConfig {

    public static String frameTexturePath = "dohoa/overlay/frame/a(";
    public static String overTexturePath = "dohoa/overlay/over/b(";
    public static int step = 2;
    public static int maxItems = 46;

}
