package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import app.util.FileUtils;
import game.core.GameState;
import mesa.GlTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GlTestRunner.class)
public class TakePhotoTest {

    /** The camera app writes its shot where the intent says, as a camera app would; 1638 px is 0.8 x the limit. */
    @Test
    public void cameraShotOpensInTheEditor() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            ShadowActivity.IntentForResult camera = app.takeShot(1638, 1092, Color.GREEN);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            app.returnResult(camera.intent, null);
            app.waitForPhoto();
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
