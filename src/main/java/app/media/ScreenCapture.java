package app.media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.ImageExporter;
import app.core.Strings;
import app.util.FileUtils;
import photo.smile.comic.ninja.AndroidLauncher;

/**
 * Turns the page the editor has just drawn into an image file. Both methods run on the GL thread
 * while the caller's frame buffer is bound, and read the w by h region at (x, y) of it. The page
 * is drawn mirrored into the buffer, so its rows come back top first, as a Bitmap stores them.
 */
public class ScreenCapture {

    private static final String FOLDER = "SelfComic_Ninja";

    /**
     * Saves the region as a new picture in Pictures/SelfComic_Ninja, as PNG or JPEG after the
     * choice in the Save and Share dialog (ImageExporter.savePng). With share true the picture is
     * then offered to the app the user picks; otherwise a toast tells where it was saved. With
     * inBackground true the encoding and writing run on a worker thread.
     */
    public static void capture(final AndroidLauncher launcher, int x, int y, int width, int height,
                               final boolean share, boolean inBackground) {
        final Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, width, height);
        final boolean png = ImageExporter.savePng;
        run(inBackground, new Runnable() {
            @Override
            public void run() {
                String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                        + (png ? ".png" : ".jpg");
                Uri uri = null;
                try {
                    Bitmap bitmap = toBitmap(pixmap);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // saveBitmap writes the file itself here and returns no uri.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER + "/" + name);
                        FileUtils.makeDirs(file);
                        launcher.saveBitmap(bitmap, file);
                        if (file.length() > 0) {
                            MediaScannerConnection.scanFile(launcher, new String[]{file.getAbsolutePath()}, null, null);
                            uri = FileProvider.getUriForFile(launcher, launcher.getPackageName() + ".provider", file);
                        }
                    } else {
                        // From Q on, saveBitmap inserts into MediaStore under Pictures/SelfComic_Ninja.
                        uri = launcher.saveBitmap(bitmap, new File(name));
                    }
                    bitmap.recycle();
                } catch (Throwable error) {
                    error.printStackTrace();
                    uri = null;
                }
                if (uri == null) {
                    launcher.txt("Can not save image!");
                    return;
                }
                if (share) {
                    final Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType(png ? "image/png" : "image/jpeg");
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    launcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            launcher.startActivity(Intent.createChooser(send, Strings.shareLabel));
                        }
                    });
                } else {
                    launcher.showToast("Saved in Pictures/" + FOLDER + "/" + name);
                }
            }
        });
    }

    /**
     * Saves the region as the hidden page file ".name" in the app's picture folder, the file the
     * reader reloads when it pages back and forth, then runs onDone on the GL thread. With
     * inBackground true the encoding and writing run on a worker thread.
     */
    public static void captureNamed(final AndroidLauncher launcher, int x, int y, int width, int height,
                                    String name, boolean inBackground, final Runnable onDone) {
        final Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, width, height);
        final File file = new File(launcher.getAppVersion() + "/.IMGSelfComic_Ninja/." + name);
        run(inBackground, new Runnable() {
            @Override
            public void run() {
                boolean saved;
                try {
                    Bitmap bitmap = toBitmap(pixmap);
                    FileUtils.makeDirs(file);
                    saved = launcher.saveBitmapFile(bitmap, file);
                    bitmap.recycle();
                } catch (Throwable error) {
                    error.printStackTrace();
                    saved = false;
                }
                if (saved) {
                    if (onDone != null) Gdx.app.postRunnable(onDone);
                } else {
                    launcher.txt("Can not save image!");
                }
            }
        });
    }

    private static void run(boolean inBackground, Runnable task) {
        if (inBackground) {
            new Thread(task, "ScreenCapture").start();
        } else {
            task.run();
        }
    }

    /**
     * Copies the RGBA pixels into an ARGB bitmap and frees the pixmap. Alpha is set opaque: the
     * page is drawn over an opaque clear, and blending leaves lower alpha values in the buffer
     * that are not part of the picture.
     */
    private static Bitmap toBitmap(Pixmap pixmap) {
        int width = pixmap.getWidth();
        int height = pixmap.getHeight();
        int[] colors = new int[width * height];
        ByteBuffer pixels = pixmap.getPixels();
        pixels.position(0);
        for (int i = 0; i < colors.length; i++) {
            int r = pixels.get() & 0xff;
            int g = pixels.get() & 0xff;
            int b = pixels.get() & 0xff;
            pixels.get();
            colors[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        pixmap.dispose();
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }
}
