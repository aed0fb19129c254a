/*
 * Drives the export dialog three ways: saving a PNG, sharing the default JPEG, and saving a page
 * that gets scaled up to the export size. A test content provider registered under the media
 * authority turns each image insert into a file in a cache folder. The tests can therefore read
 * that file's leading bytes, decode its pixels and match its uri. Each test waits until a toast or
 * a started activity appears and ImageExporter.busy is false before it reads the files.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import app.core.ImageExporter;
import app.export.ExportDialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

import mesa.GlTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(GlTestRunner.class)
public class SaveAndShareTest {

    @Test
    public void savesThePhotoAsPngInPictures() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            // Installed before the save so the exporter's insert reaches MediaStoreStandIn and the
            // image lands in this folder.
            File pictures = mediaStore(app);
            // The pixel checks below expect a red top-left corner and a blue bottom-right corner.
            app.openHalves();
            app.tap("Save");
            app.run(1f);
            choosePng(app);
            app.tap(dialogButton(app, 1)); // Save
            // Waits for the "Saved in" toast and for the exporter to finish, since the file is
            // read right after.
            app.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved in Pictures/SelfComic_Ninja/")
                    && !ImageExporter.busy, 10);

            // The test writes only one image, so the first file listed is the saved one.
            File saved = pictures.listFiles()[0];
            assertTrue(saved.getName().endsWith(".png"));
            assertEquals(0x89504e47, magic(saved)); // "\x89PNG"
            Bitmap image = BitmapFactory.decodeFile(saved.getPath());
            assertEquals(AppDriver.PHOTO_WIDTH, image.getWidth());
            assertEquals(AppDriver.PHOTO_HEIGHT, image.getHeight());
            // Samples 10 pixels in from two opposite corners, one in the red part and one in the
            // blue.
            assertTrue(AppDriver.near(image.getPixel(10, 10), Color.RED));
            assertTrue(AppDriver.near(image.getPixel(image.getWidth() - 10, image.getHeight() - 10), Color.BLUE));
        }
    }

    @Test
    public void sharesTheJpegAndCancelReturnsToTheMenu() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            File pictures = mediaStore(app);
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.RED);
            // Each getNextStartedActivity call removes one recorded start, so the loop empties the
            // queue and the next start read is the share.
            while (Shadows.shadowOf(app.activity).getNextStartedActivity() != null) {
                // drops the gallery's picker, started on the way here
            }
            app.tap("Save");
            app.run(1f);
            app.tap(dialogButton(app, 2)); // Share, in the format shown: JPEG
            // peek leaves the start queued for the getNext call below.
            app.runUntil(() -> Shadows.shadowOf(app.activity).peekNextStartedActivity() != null && !ImageExporter.busy, 10);

            // The started activity is a chooser, and the SEND intent itself sits in its
            // EXTRA_INTENT.
            Intent send = Shadows.shadowOf(app.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            File shared = pictures.listFiles()[0];
            assertTrue(shared.getName().endsWith(".jpg"));
            // Shifting by 16 keeps the first two bytes, 0xFF and 0xD8.
            assertEquals(0xffd8, magic(shared) >>> 16); // a JPEG's start-of-image marker
            // The stream extra must equal the uri that MediaStoreStandIn.uri builds from the
            // file's name, the same uri insert returned.
            assertEquals(MediaStoreStandIn.uri(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));

            app.tap(dialogButton(app, 0)); // Cancel
            app.run(1f);
            // Cancel closes the dialog, leaving the state in BANDAU_MENU with the Save button
            // found again.
            assertEquals(Anime.Ty.BANDAU_MENU, app.anime.getState());
            app.find("Save");
        }
    }

    @Test
    public void pagesSmallerThanTheExportSizeAreSavedScaledUp() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            File pictures = mediaStore(app);
            app.openHalves();
            // the export size comes from the device's memory: here one twice the photo's width
            ImageExporter.screenHeight = 2 * AppDriver.PHOTO_WIDTH;
            app.tap("Save");
            app.run(1f);
            app.tap(dialogButton(app, 1));
            app.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Saved in Pictures/SelfComic_Ninja/")
                    && !ImageExporter.busy, 10);

            Bitmap image = BitmapFactory.decodeFile(pictures.listFiles()[0].getPath());
            assertEquals(2 * AppDriver.PHOTO_WIDTH, image.getWidth());
            assertEquals(2 * AppDriver.PHOTO_HEIGHT, image.getHeight());
            // Samples 2 pixels in from the top-left and 3 from the bottom-right, which puts both
            // checks close to the corners of the doubled image.
            assertTrue(AppDriver.near(image.getPixel(2, 2), Color.RED));
            assertTrue(AppDriver.near(image.getPixel(image.getWidth() - 3, image.getHeight() - 3), Color.BLUE));
        }
    }

    /** Opens the dialog's format box and taps its second entry, as a finger would. */
    private static void choosePng(AppDriver app) {
        SelectBox<?> box = app.find(SelectBox.class);
        app.tap(box);
        app.run(0.5f);
        List<?> list = box.getList();
        // The list's local y grows upward, so height minus 1.5 item heights is the middle of the
        // second row; with a list 100 high and items 40 high, y is 40, inside the band from 60
        // down to 20.
        Vector2 png = app.onGl(() -> list.localToScreenCoordinates(new Vector2(list.getWidth() / 2, list.getHeight() - list.getItemHeight() * 1.5f)));
        app.tap((int) png.x, (int) png.y);
        app.run(0.5f);
        // Confirms that the tap selected PNG and not another entry.
        assertEquals("PNG", box.getSelected());
    }

    /** The dialog's Cancel, Save and Share buttons (0 to 2). */
    private static Actor dialogButton(AppDriver app, int index) {
        // The buttons are taken by their position among the button table's children.
        return app.find(ExportDialog.class).getButtonTable().getChildren().get(index);
    }

    private static int magic(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // Packs the first four bytes big-endian into one int, so a PNG's 89 50 4E 47 gives
            // 0x89504e47; a file shorter than four bytes gets -1 results mixed into the value.
            return in.read() << 24 | in.read() << 16 | in.read() << 8 | in.read();
        }
    }

    /** Installs the MediaStore stand-in; returns the folder where the pictures it takes land. */
    private static File mediaStore(AppDriver app) {
        // The folder lives under the activity's cache dir, and mkdirs creates it if it is missing.
        File pictures = new File(app.activity.getCacheDir(), "Pictures");
        pictures.mkdirs();
        // The provider is registered under the "media" authority used by MediaStore uris, so
        // content resolver calls on those uris reach it; its folder is set after creation.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get().folder = pictures;
        return pictures;
    }

    /**
     * Test stand-in for the device's MediaStore (Robolectric has none): each inserted image is
     * written to a file of its display name.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Where insert creates files; it stays null until mediaStore sets it.
         */
        File folder;

        static Uri uri(File file) {
            // The id is the name's hash masked to 16 bits, from 0 to 65535, so the same name
            // always gives the same uri; different names can share an id.
            return ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file.getName().hashCode() & 0xffff);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file takes its name from the _display_name value; a missing value makes the File
            // constructor throw NullPointerException.
            File file = new File(folder, values.getAsString("_display_name"));
            Uri item = uri(file);
            // Registers a supplier that opens the file, so that openOutputStream on item writes to
            // it; FileNotFoundException is wrapped because the supplier cannot throw checked
            // exceptions.
            Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return item;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query, getType, delete and update do nothing, since this provider keeps no rows,
            // only the files written through insert.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
