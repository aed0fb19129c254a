/*
 * Holds mutable static settings shared across the sticker code: asset path prefixes, character
 * codes, touch and view state, sizes and run flags.
 */
package app.sticker;

public class StickerConfig {

    public static float touchX;
    public static float touchY;
    /**
     * Each path is a prefix ending in an open parenthesis, so the rest of a file name has to be
     * appended to it.
     */
    public static String miengMuiPath="dohoa/stick/miengmui/mie(";
    public static String petPath="dohoa/stick/pet/pet(";
    public static String tocMuPath = "dohoa/stick/tocmu/toc(";
    public static String vuKhiPath = "dohoa/stick/vukhi/vuk(";
    public static String superheroPath = "dohoa/stick/superhero/sup(";
    public static String narutoPath = "dohoa/stick/naruto/nar(";
    public static String dragonPath = "dohoa/stick/dragon/dra(";
    public static String chuongPath = "dohoa/stick/chuong/chu(";
    public static String canhPath = "dohoa/stick/canh/can(";
    public static String emojiPath = "dohoa/stick/emoji/emo(";
    public static String hieuUngPath = "dohoa/stick/hieuung/hiu(";
    public static String matPath = "dohoa/stick/mat/mat(";

    /**
     * These are character codes whose values match their names in ASCII; lookupSlashCode and
     * slashSymbolCode are both 47.
     */
    public static int lookupSlashCode = 47;
    public static int digitZeroCode = 48;
    public static int digitOneCode = 49;
    public static int digitThreeCode = 51;
    public static int digitFourCode = 52;
    public static int digitNineCode = 57;
    public static int plusSymbolCode = 43;
    public static int slashSymbolCode = 47;
    public static int spaceCode = 32;

    public static float offsetX;
    public static float offsetY;
    public static float zoomScale =1.0f;
    public static float minX = -200;
    public static float minY = -200;
    public static float maxX = -200;
    public static float maxY = -200;
    public static int stickerCount;

    public static int groupSizeA = 12;
    public static int groupSizeB = 22;

    public static int groupSizeC = 18;

    public static int textureIndex = 50;

    public static int frameRate = 20;
    /**
     * StickerEditorScreen uses this as the world width of its 800 by 1600 viewport, not as a
     * height.
     */
    public static int canvasHeight = 800;
    public static int maxTextureSize = 512;
    public static int targetFps = 60;
    public static int frameCounter;
    public static boolean isRunning = true;

    /**
     * StickerEditorScreen combines this with stickerCount in its vertical offsets, for example
     * (bottomInset + 70 - stickerCount) / 2.
     */
    public static float bottomInset;

    /**
     * While true, the sticker-menu tap, pan and touchDown handlers in StickerEditorScreen do
     * nothing.
     */
    public static boolean isSnapping;

}
