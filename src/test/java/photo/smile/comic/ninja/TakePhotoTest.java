package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;

import com.badlogic.gdx.graphics.Texture;

import app.util.FileUtils;
import game.core.GameState;
import mesa.GlTestRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GlTestRunner.class)
public class TakePhotoTest {

    /**
     * The camera app writes each shot where the intent says, as a camera app would; 1638 px is
     * 0.8 x the limit. A second shot, taken after Home, opens as itself, not as the first.
     */
    @Test
    public void eachCameraShotOpensInTheEditor() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            ShadowActivity.IntentForResult camera = app.takeShot(1638, 1092, Color.GREEN);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            app.returnResult(camera.intent, null);
            app.waitForPhoto();
            assertShows(app, 1.5f, Color.GREEN);

            app.tap("Home");
            app.runUntil(() -> app.anime.getScreen() == app.anime.getMainScreen(), 10);
            app.run(1.5f); // the menu fades in
            app.returnResult(app.takeShot(1092, 1638, Color.RED).intent, null);
            app.waitForPhoto();
            assertShows(app, 1092 / 1638f, Color.RED);
        }
    }

    /** The editor shows the shot in the middle of the screen, and the camera's file is deleted once the editor has its copy. */
    private static void assertShows(AppDriver app, float aspect, int colour) {
        Texture shown = GameState.getInstance().frameBuffer.getTexture();
        assertEquals(aspect, shown.getWidth() / (float) shown.getHeight(), 0.01f);
        assertTrue(AppDriver.near(app.colourOnScreen("camera-editor", AppDriver.WIDTH / 2), colour));
        String[] pictures = FileUtils.externalFilesDir(app.activity, Environment.DIRECTORY_PICTURES).list();
        assertTrue(Arrays.stream(pictures).noneMatch(name -> name.startsWith("camera")));
    }
}
