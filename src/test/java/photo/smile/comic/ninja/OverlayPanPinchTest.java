package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.overlay.ZoomView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Overlay panel: one finger moves the frame, two fingers zoom it, "Reset" puts it back. */
@RunWith(GlTestRunner.class)
public class OverlayPanPinchTest {

    @Test
    public void frameFollowsTheFingers() throws Exception {
        try (AppDriver app = chooseFrame()) {
            int bottom = lowestBlueRow(app.screenshot("overlay-frame"));
            assertTrue("frame's lower band below the middle: " + bottom, bottom > 500);

            app.drag(240, 380, 240, 300, 10); // up
            app.run(0.5f);
            int moved = lowestBlueRow(app.screenshot("overlay-panned"));
            assertTrue("frame moved up: " + bottom + " -> " + moved, moved < bottom - 30);

            pinch(app, 100, 400); // apart: the frame grows past the photo's edges
            app.run(0.5f);
            assertEquals(-1, lowestBlueRow(app.screenshot("overlay-pinched")));

            app.tap("Reset");
            app.run(0.5f);
            assertEquals(bottom, lowestBlueRow(app.screenshot("overlay-reset")), 2);
        }
    }

    @Test
    public void pinchZoomStaysWithinItsLimits() throws Exception {
        try (AppDriver app = chooseFrame()) {
            pinch(app, 20, 400); // twenty times
            app.run(0.3f);
            assertEquals(15f, frameScale(app), 0.01f);
            app.tap("Reset");
            pinch(app, 400, 10); // a fortieth
            app.run(0.3f);
            // no smaller than half the size that fits the photo to the screen
            assertEquals(0.5f / ZoomView.fitScale, frameScale(app), 0.001f);
        }
    }

    private static AppDriver chooseFrame() throws Exception {
        AppDriver app = AppDriver.start();
        app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
        app.tap("Overlay");
        app.run(1f);
        app.tap("Overlay");
        app.run(1f);
        app.tap(350, 285); // the blue frame
        app.run(0.5f);
        return app;
    }

    private static float frameScale(AppDriver app) {
        return app.onGl(() -> GameState.getInstance().levelData.getGamePanel().getStage().getView()
                .getFrontImage().getParent().getScaleX());
    }

    /** The lowest screen row (y down) of the photo's middle column that shows the frame's blue, or -1. */
    private static int lowestBlueRow(Pixmap shot) {
        for (int y = 545; y >= 220; y--) { // the photo fills rows 222 to 542
            Color c = new Color(AppDriver.pixel(shot, AppDriver.WIDTH / 2, y));
            if (c.b > 0.7f && c.r < 0.4f && c.g > 0.5f) return y;
        }
        return -1;
    }

    /** Two fingers on a row through the photo's middle, from one distance apart to another. */
    private static void pinch(AppDriver app, int from, int to) {
        app.onGl(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            int x = AppDriver.WIDTH / 2, y = 380;
            input.touchDown(x - from / 2, y, 0, 0);
            input.touchDown(x + from / 2, y, 1, 0);
            for (int k = 1; k <= 10; k++) {
                int d = from + (to - from) * k / 10;
                input.touchDragged(x - d / 2, y, 0);
                input.touchDragged(x + d / 2, y, 1);
            }
            input.touchUp(x - to / 2, y, 0, 0);
            input.touchUp(x + to / 2, y, 1, 0);
            return null;
        });
        app.frame();
    }
}
