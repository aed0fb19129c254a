package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** FX panel: "Adjust" shows the brightness, contrast and colour sliders; "Reset" puts them back. */
@RunWith(GlTestRunner.class)
public class FxAdjustTest {

    @Test
    public void colourSliderTurnsThePhotoGreyAndResetBringsItBack() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            app.tap("Fx");
            app.run(1f);
            app.tap("Adjust");
            app.run(0.5f);
            drag(app, 290, 665, 60, 665); // the "Color" knob from the middle past the left end
            app.run(0.5f);
            Color grey = screen(app, "fx-grey", 240, 300);
            assertEquals(grey.r, grey.g, 0.02f);
            assertEquals(grey.r, grey.b, 0.02f);
            assertEquals(102 / 255f, grey.r, 0.03f); // the brightness of (200, 60, 60)

            app.tap("Reset");
            app.run(0.5f);
            Color c = screen(app, "fx-reset", 240, 300);
            assertTrue("colours back: " + c, c.r > 0.7f && c.g < 0.3f);
        }
    }

    private static void drag(AppDriver app, int x0, int y0, int x1, int y1) {
        app.onGl(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x0, y0, 0, 0);
            for (int k = 1; k <= 10; k++) input.touchDragged(x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10, 0);
            input.touchUp(x1, y1, 0, 0);
            return null;
        });
        app.frame();
    }

    /** The screen's pixel at x, y (y down). */
    private static Color screen(AppDriver app, String name, int x, int y) {
        return new Color(app.screenshot(name).getPixel(x, AppDriver.HEIGHT - 1 - y));
    }
}
