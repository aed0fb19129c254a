package app.core;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import java.io.IOException;
import app.files.LocalFile;

/**
 * ImageExporter holds shared settings and handles saving images to the device's storage.
 */
public class ImageExporter {
    /**
     * These are mutable static fields shared across the app with no synchronization. Writes from
     * other threads are therefore not ordered with UI reads.
     */
    public static boolean isLoading;
    public static boolean soundEnabled=true;
    public static float lastValue;
    /**
     * While this is true, StylePanel ignores style clicks.
     */
    public static boolean busy;
    public static boolean vibrationEnabled =true;
    public static int screenWidth=1756;
    public static int screenHeight=850;
    public static int panelOffsetX=400;
    /**
     * The default is 0, and StylePanel adds it into its vertical position.
     */
    public static int frameCount;
    public static int itemSpacing=30;
    public static  float padding=5;
    public static float scrollStep=50;
    public static boolean isVisible=true;
    public static float dimAlpha=0.4f;
    public static int maxAlpha=204;
    public static float buttonWidth =45;
    public static float buttonHeight =60;
    public static boolean isPremium=false;
    /**
     * The format chosen in the Save and Share dialog: true for PNG, false for JPEG. Read by the
     * capture that saves or shares the image.
     */
    public static boolean savePng=false;

    public static float scrollX;
    public static float scrollY;
    public static boolean isPaused=false;
    public static int retryCount=3;




    /**
     * Saves the provided pixmap as an image file at the given location.
     *
     * @param file     The file where the image will be saved.
     * @param pixmap   The pixmap containing the image data.
     */
    public static void saveImage(LocalFile file, Pixmap pixmap) {
        // Ensure parent directories exist
        if (!file.file().getParentFile().exists() || !file.file().getParentFile().isDirectory()) {
            // A mkdirs failure is not checked here; the exists tests below decide whether anything
            // is written.
            file.file().getParentFile().mkdirs();
        }

        // Create the file if it doesn't exist
        if (!file.file().exists()) {
            try {
                file.file().createNewFile();
            } catch (IOException e) {
                // Creation errors are only logged and are not passed to the caller.
                e.printStackTrace();
            }
        }

        // If the file still doesn't exist, fall back to the file helper
        if (!file.file().exists()) {
            LocalFile.ensureFile(file.path());
        }

        // Finally, write the pixmap data to the file
        if (file.file().exists()) {
            // If every attempt fails, nothing is written and the method returns normally.
            PixmapIO.writeCIM(file, pixmap);
        }
    }

}
