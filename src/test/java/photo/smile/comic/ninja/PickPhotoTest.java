package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GlTestRunner.class)
public class PickPhotoTest {

    @Test
    public void galleryPhotoOpensInTheEditor() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            Shadows.shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            app.tap(360, 170);

            ShadowActivity shadow = Shadows.shadowOf(app.activity);
            Intent picker = shadow.getNextStartedActivityForResult().intent;
            assertNotNull(picker);
            File photo = new File(app.activity.getCacheDir(), "photo.jpg");
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            app.controller.pause().resume();

            app.runUntil(() -> app.anime.getScreen() == app.anime.getEditScreen(), 10);
            app.run(1f);
            app.screenshot("editor-home");
            assertSame(app.anime.getEditScreen(), app.anime.getScreen());
            // the photo (3:2) is the editor's photo; Glide fits it to the launcher's size limit
            Texture shown = GameState.getInstance().frameBuffer.getTexture();
            assertEquals(1.5f, shown.getWidth() / (float) shown.getHeight(), 0.01f);
        }
    }
}
