/*
 * Checks that screen captures come out in the format the save dialog picked, and that they land
 * where the app keeps them. Both tests start a capture on the GL thread through AppDriver.onGl and
 * then render one frame with app.frame(), because the capture only completes during that frame.
 * The first test saves through the MediaStore, and Robolectric's ShadowContentResolver records
 * those inserts. The second test writes a named page into the app's hidden folder and waits for
 * its callback.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import app.core.ImageExporter;
import app.media.ScreenCapture;
import mesa.GlTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(GlTestRunner.class)
public class ScreenCaptureTest {

    @Test
    public void theSaveDialogsChoiceDecidesPngOrJpeg() {
        // try-with-resources closes the driver, so each test starts from a fresh app.
        try (AppDriver app = AppDriver.start()) {
            ShadowContentResolver media = Shadows.shadowOf(app.activity.getContentResolver());

            // Saves as PNG with sharing on, under insert id 1. A PNG begins with 0x89 and 'P', so
            // checking those two bytes shows the data really is PNG and is not only named that
            // way.
            ByteArrayOutputStream png = capture(app, media, 1, true, true);
            assertEquals(0x89, png.toByteArray()[0] & 0xff);
            assertEquals('P', png.toByteArray()[1]);
            // The first recorded insert belongs to this capture, so its values hold the MIME type
            // and display name the exporter chose.
            ContentValues values = media.getInsertStatements().get(0).getContentValues();
            assertEquals("image/png", values.getAsString("mime_type"));
            assertTrue(values.getAsString("_display_name").endsWith(".png"));
            // Sharing starts a chooser that wraps the send intent, and the send intent's type must
            // match the saved format.
            Intent chooser = Shadows.shadowOf(app.activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", send.getType());

            // The second capture uses id 2, JPEG and no sharing. A JPEG begins with the bytes 0xFF
            // 0xD8.
            ByteArrayOutputStream jpeg = capture(app, media, 2, false, false);
            assertEquals(0xff, jpeg.toByteArray()[0] & 0xff);
            assertEquals(0xd8, jpeg.toByteArray()[1] & 0xff);
            // Inserts accumulate across both captures, so the JPEG's row is the last statement
            // rather than the first.
            List<ShadowContentResolver.InsertStatement> inserts = media.getInsertStatements();
            String name = inserts.get(inserts.size() - 1).getContentValues().getAsString("_display_name");
            assertTrue(name.endsWith(".jpg"));
            // The toast names the folder together with the display name just read, so the two must
            // agree.
            assertEquals("Saved in Pictures/SelfComic_Ninja/" + name, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aHistoryPageIsSavedAsItsHiddenFileAndThenTheCallerGoesOn() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            AtomicBoolean done = new AtomicBoolean();
            app.onGl(() -> {
                // Captures a 64x48 region as the page "page3". The runnable sets done, which lets
                // the test see that the caller was resumed.
                ScreenCapture.captureNamed(app.activity, 0, 0, 64, 48, "page3", false, () -> done.set(true));
                return null;
            });
            // The capture completes on the next rendered frame, and done is still false before it.
            app.frame();
            assertTrue(done.get());
            // The page is stored as a dot-prefixed file inside a dot-prefixed folder, under the
            // path that getAppVersion returns.
            File page = new File(app.activity.getAppVersion() + "/.IMGSelfComic_Ninja/.page3");
            BitmapFactory.Options size = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header, filling outWidth and outHeight without
            // decoding any pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(page.getPath(), size);
            assertEquals(64, size.outWidth);
            assertEquals(48, size.outHeight);
            byte[] bytes = Files.readAllBytes(page.toPath());
            // Reads bytes 0 and 1 as a little-endian value. With JPEG's FF D8 start this gives
            // (0xD8 << 8) | 0xFF = 0xd8ff.
            assertEquals(0xd8ff, (bytes[1] & 0xff) << 8 | bytes[0] & 0xff); // JPEG
        }
    }

    /** What the Save and Share dialog does on Save or Share, for a region of the menu on screen. */
    private static ByteArrayOutputStream capture(AppDriver app, ShadowContentResolver media, int id, boolean png, boolean share) {
        // Receives whatever the exporter writes through the content resolver.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Fixing the next insert id makes the new row's URI predictable, so the stream registered
        // below is the one the exporter opens.
        media.setNextDatabaseIdForInserts(id);
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)), out);
        app.onGl(() -> {
            // savePng is a static flag and stays set for later captures, so each call here sets it
            // before capturing.
            ImageExporter.savePng = png;
            ScreenCapture.capture(app.activity, 0, 0, 64, 64, share, false);
            return null;
        });
        // Renders one frame so the queued capture runs and writes into out.
        app.frame();
        return out;
    }
}
