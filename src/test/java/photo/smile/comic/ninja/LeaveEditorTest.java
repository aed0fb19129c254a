package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

import app.screen3.LoadingScreen;
import input.ChainedInputProcessor;
import mesa.GlTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GlTestRunner.class)
public class LeaveEditorTest {

    @Test
    public void homeLeadsThroughLoadingBackToTheMenuWhichOpensTheNextPhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.RED);
            app.tap("Home");
            assertTrue(app.anime.getScreen() instanceof LoadingScreen);
            app.runUntil(() -> app.anime.getScreen() == app.anime.getMainScreen()
                    && !(Gdx.input.getInputProcessor() instanceof ChainedInputProcessor), 6);
            assertEquals(Anime.Ty.H, app.anime.getState());
            // the menu, its atlases loaded again, shows its buttons: Camera's green at its place
            int camera = app.screenshot("menu-again").getPixel(120, AppDriver.HEIGHT - 135);
            assertTrue((camera >>> 16 & 0xff) > (camera >>> 24) + 20);

            pickPhoto(app, "second.jpg", Color.BLUE);
            Pixmap editor = app.screenshot("second-photo");
            int middle = editor.getPixel(AppDriver.WIDTH / 2, AppDriver.HEIGHT / 2);
            assertTrue((middle >>> 8 & 0xff) > 200 && (middle >>> 24) < 40);
        }
    }

    /**
     * AppDriver.openPhoto with a file name of its own: Glide caches by uri, so the same file
     * again would come back as the first photo.
     */
    private static void pickPhoto(AppDriver app, String name, int color) throws Exception {
        app.tap(360, 170); // Gallery
        ShadowActivity shadow = Shadows.shadowOf(app.activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        File photo = new File(app.activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(1433, 955, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.controller.pause().resume();
        app.runUntil(() -> app.anime.getScreen() == app.anime.getEditScreen() && Gdx.input.getInputProcessor() != null, 10);
        app.run(1f);
    }
}
