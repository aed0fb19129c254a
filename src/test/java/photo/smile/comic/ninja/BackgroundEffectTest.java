package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.Strings;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J30, the background-effect bar (main bar "Image", app.widget.SoundPanel): a style turns the
 * photo around the eyes, as strongly as its slider says; Back returns to the main bar with the style kept.
 */
@RunWith(GlTestRunner.class)
public class BackgroundEffectTest {

    @Test
    public void styleChangesThePhotoAndBackKeepsIt() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            EyesSteps.open(app);
            EyesSteps.placeEyes(app);
            EyesSteps.tapAndWait(app, "Image");
            assertEquals(Anime.Ty.B, GameState.getInstance().animeState.getState());
            assertFalse(EyesSteps.differsFromPhoto(app.screenshot("eyes-bg-before"), 240, 300));

            EyesSteps.tapAndWait(app, "[1]\n" + Strings.fxLabel); // sepia grey
            assertTrue(EyesSteps.differsFromPhoto(app.screenshot("eyes-bg-after"), 240, 300));

            // the strength slider takes the chosen style down to nothing
            app.tapAt(app.find(Slider.class), 0.01f, 0.5f);
            app.run(0.3f);
            assertFalse(EyesSteps.differsFromPhoto(app.screenshot("eyes-bg-weak"), 240, 300));
            app.tapAt(app.find(Slider.class), 0.99f, 0.5f);
            app.run(0.3f);

            EyesSteps.tapAndWait(app, "Back");
            assertEquals(Anime.Ty.AB, GameState.getInstance().animeState.getState());
            assertTrue(app.shows("Final"));
            assertTrue(EyesSteps.differsFromPhoto(app.screenshot("eyes-bg-back"), 240, 300));
        }
    }
}
