/*
 * Holds the default label text used for new and reset stickers.
 */
package app.editor;

public class TextConstants {
    public static String placeholder = "ENTER TEXT HERE";
}
