package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
            app.drag(290, 665, 60, 665, 10); // the "Color" knob from the middle past the left end
            app.run(0.5f);
            Color grey = new Color(AppDriver.pixel(app.screenshot("fx-grey"), 240, 300));
            assertEquals(grey.r, grey.g, 0.02f);
            assertEquals(grey.r, grey.b, 0.02f);
            assertEquals(102 / 255f, grey.r, 0.03f); // the brightness of (200, 60, 60)

            app.tap("Reset");
            app.run(0.5f);
            Color c = new Color(AppDriver.pixel(app.screenshot("fx-reset"), 240, 300));
            assertTrue("colours back: " + c, c.r > 0.7f && c.g < 0.3f);
        }
    }
}
