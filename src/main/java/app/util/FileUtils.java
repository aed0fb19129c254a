package app.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers for the activity, plus the text-length limit of the input dialog.
 */
public class FileUtils {

    /**
     * Longest text the input dialog accepts. AndroidLauncher.getScreenHeight() sets it from the heap
     * size (500 to 1500); 1200 matches the default decode size of 1756.
     */
    public static int CONST_LETTER_LIMIT = 1200;

    /**
     * The app's external files folder of the given type (for example Environment.DIRECTORY_PICTURES).
     * When no external storage is mounted, the internal files folder is used instead, so callers
     * never get null.
     */
    public static File externalFilesDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        return dir;
    }

    /**
     * Creates the missing parent folders of the given file.
     */
    public static void makeDirs(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
