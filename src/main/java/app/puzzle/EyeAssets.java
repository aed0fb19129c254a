/*
 * Public static, non-final texture path prefixes and three eye size values that any code can read
 * or reassign.
 */
package app.puzzle;

public class EyeAssets {
    public static String eyeTextureA = "eye/a/eye_a(";
    public static String eyeTextureD = "eye/d/eye_d(";
    public static String eyeTextureK = "eye/k/eye_k(";

    public static int eyeSizeMin = 25;
    public static int eyeSizeMid = 40;
    public static int eyeSizeMax = 44;
}
