package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import app.util.FileUtils;
import game.core.GameState;
import mesa.GlTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(GlTestRunner.class)
public class TakePhotoTest {

    /**
     * FileProvider keeps the roots it read in a static map, and Robolectric gives each test new
     * app folders in the same class loader: roots cached by an earlier test would not hold this
     * test's camera file. Could move to AppDriver.
     */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The camera app writes its shot where the intent says, as a camera app would; 1638 px is 0.8 x the limit. */
    @Test
    public void cameraShotOpensInTheEditor() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            Shadows.shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Shadows.shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
            app.tap(120, 172); // Camera
            ShadowActivity shadow = Shadows.shadowOf(app.activity);
            Intent camera = shadow.getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap shot = Bitmap.createBitmap(1638, 1092, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.GREEN);
            try (OutputStream stream = app.activity.getContentResolver().openOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            shadow.receiveResult(camera, Activity.RESULT_OK, null);
            app.controller.pause().resume();
            app.runUntil(() -> app.anime.getScreen() == app.anime.getEditScreen() && Gdx.input.getInputProcessor() != null, 10);
            app.run(1f);
            Pixmap screen = app.screenshot("camera-editor");
            Texture shown = GameState.getInstance().frameBuffer.getTexture();
            assertEquals(1.5f, shown.getWidth() / (float) shown.getHeight(), 0.01f);
            // the editor shows the green shot in the middle of the screen
            int rgba = screen.getPixel(AppDriver.WIDTH / 2, AppDriver.HEIGHT / 2);
            assertTrue((rgba >>> 24) < 40 && (rgba >>> 16 & 0xff) > 200 && (rgba >>> 8 & 0xff) < 40);
            // the camera's file is deleted once the editor has its copy
            assertFalse(new File(FileUtils.externalFilesDir(app.activity, Environment.DIRECTORY_PICTURES), "camera.jpg").exists());
        }
    }
}
