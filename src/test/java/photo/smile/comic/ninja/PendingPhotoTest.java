package photo.smile.comic.ninja;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.badlogic.gdx.graphics.Pixmap;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

@RunWith(GlTestRunner.class)
public class PendingPhotoTest {

    /**
     * Android may recreate the activity while the camera app is in front. The shot then waits
     * until the restarted app is at its main menu, and opens from there.
     */
    @Test
    public void aShotThatArrivesAfterARestartOpensFromTheMainMenu() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            ShadowActivity.IntentForResult camera = app.takeShot(1638, 1092, Color.GREEN);
            app.controller.recreate();
            AndroidLauncher again = app.controller.get();
            again.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);
            try (AppDriver.Surface gl = app.surface(again)) {
                Anime anime = gl.anime;
                long end = System.nanoTime() + 15_000_000_000L;
                while (anime.getScreen() == null || anime.getScreen() != anime.getEditScreen()) {
                    assertTrue("the shot did not open", System.nanoTime() < end);
                    frame(gl);
                }
                for (int i = 0; i < 30; i++) frame(gl);
                int middle = app.onGl(() -> Pixmap.createFromFrameBuffer(0, 0, AppDriver.WIDTH, AppDriver.HEIGHT))
                        .getPixel(AppDriver.WIDTH / 2, AppDriver.HEIGHT / 2);
                assertTrue((middle >>> 16 & 0xff) > 200 && (middle >>> 24) < 40);
            }
        }
    }

    /** A frame of the recreated view, at about 60 a second. */
    private static void frame(AppDriver.Surface gl) throws InterruptedException {
        gl.frame();
        Thread.sleep(15);
    }
}
