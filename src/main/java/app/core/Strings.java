/*
 * Holds the user-facing texts as public static fields that are not final, so any code can reassign
 * them. Code that caches a value keeps the old text after such a change; code that reads the field
 * again gets the new one.
 */
package app.core;

public class Strings {
    public static String cancelLabel="Cancel";
    public static String nextLabel="Next";
    public static String calculatingMessage="Calculating....";
    public  static String imageLabel="Image";
    public  static String finalLabel="Final";
    public  static String  homeLabel="Home";
    public static String  backLabel="Back";
    public static String  resetLabel="Reset";
    public static String  saveLabel="Save";
    public static String cameraUnavailableMessage="Camera not available!";
    public static String  loadingMessage="Loading";
    /**
     * A file name, not a label, kept with the texts.
     */
    public static String splashImageName="splash.png";
    public static String settingLabel="Setting";
    public static String  eyesLabel="Eyes";
    public static String modeLabel="Mode";
    public static String showLabel="Show";
    public static String fxLabel="Fx";
    public static String listLabel="List";
    public static String adjustLabel="Adjust";
    public static String colorLabel ="Color";
    public static String contrastLabel="Contrast";
    public static String brightnessLabel="Brightness";
    public static String cropLabel="Crop";
    public static String flipLabel="Flip";
    public static String overlayLabel="Overlay";
    public static String stickerLabel="Sticker";
    public static String textLabel="Text";
    public static String drawLabel="Draw";
    public static String rotateLabel="Rotate";
    public  static String helpLabel="Help ?";
    public  static String shareLabel="Share";
    public static String noLabel="No";
    public static String returnHomeMessage="Come back to HomeScreen";
    /**
     * The trailing space stays part of the text wherever this is shown or joined.
     */
    public static String confirmExitMessage="Are you sure ?? ";
    public static String yesLabel="Yes";
    public static String startLabel="Start!";
    public static String saveAndShareLabel="Save and Share";
    public static String twoEyesLabel="2-eyes";
    public static String thirdEyeLabel="3rd-eye";
    /**
     * Ends in a space so a format name can be appended directly.
     */
    public static String formatPrefix="Format: ";
    /**
     * Has the same text as shareLabel; changing one leaves the other as it is.
     */
    public static String shareButtonLabel="Share";
}
