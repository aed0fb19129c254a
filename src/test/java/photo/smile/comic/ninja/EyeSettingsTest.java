/*
 * Each test starts the app, opens the eyes panel with both eyes placed and goes to the eye toolbar
 * through openEyeToolbar, then uses one toolbar tab. Every check compares two screenshots around
 * the on-screen eye points from EyesSteps.eyeOnScreen. It counts the pixels that changed by more
 * than 24 in a colour channel. The before screenshot is taken once the tab or dialog is open, so
 * that opening it does not count as a change.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dialog4.EffectDialog;
import app.dialog4.EyeSettingsDialog;
import app.ui4.GalleryPaneOne;
import app.ui4.GalleryPaneTwo;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J30, the eye toolbar (main bar "Eyes"): eye style (List), colour (Color), size and opacity
 * (Adjust) and which eyes show (Show) change the eyes drawn on the photo.
 */
@RunWith(GlTestRunner.class)
public class EyeSettingsTest {

    /**
     * Half-size of the square compared around each eye: 25 gives 51 x 51, so 2601 pixels, of which
     * more than 20 must change for an eye to count as redrawn.
     */
    private static final int R = 25;

    /** Opens the eyes panel, places the eyes and opens the eye toolbar. */
    private static void openEyeToolbar(AppDriver app) throws Exception {
        EyesSteps.open(app);
        EyesSteps.placeEyes(app);
        EyesSteps.tapAndWait(app, "Eyes");
        // The tests rely on the toolbar tap having reached state E; checking it here makes a
        // failed navigation fail at this line rather than as an unchanged screenshot later.
        assertEquals(Anime.Ty.E, GameState.getInstance().animeState.getState());
    }

    @Test
    public void pickedEyeStyleReplacesBothEyes() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openEyeToolbar(app);
            Pixmap before = app.screenshot("eyes-style-before");
            EyesSteps.tapAndWait(app, "List");
            GalleryPaneOne gallery = app.find(GalleryPaneOne.class);
            Actor secondEye = app.onGl(() -> ((Group) gallery.getActor()).getChildren().get(2));
            app.tap(secondEye);
            app.run(0.8f);
            Pixmap after = app.screenshot("eyes-style-after");
            // The left eye lies at the board's leftOffset point and the second check uses
            // midOffset, so both eyes must take the new style.
            assertTrue(EyesSteps.changed(before, after, EyesSteps.eyeOnScreen(app, true), R) > 20);
            assertTrue(EyesSteps.changed(before, after, EyesSteps.eyeOnScreen(app, false), R) > 20);
        }
    }

    @Test
    public void animeTabOffersItsEyeStyles() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openEyeToolbar(app);
            Pixmap before = app.screenshot("eyes-anime-before");
            EyesSteps.tapAndWait(app, "List");
            EyesSteps.tapAndWait(app, "[+]\nAnime");
            GalleryPaneTwo gallery = app.find(GalleryPaneTwo.class);
            app.tap(app.onGl(() -> ((Group) gallery.getActor()).getChildren().get(2)));
            app.run(0.8f);
            Pixmap after = app.screenshot("eyes-anime-after");
            // Only the left eye is checked for this tab, while the list tab's test checks both.
            assertTrue(EyesSteps.changed(before, after, EyesSteps.eyeOnScreen(app, true), R) > 20);
        }
    }

    @Test
    public void hueSliderTurnsTheEyesColour() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openEyeToolbar(app);
            EyesSteps.tapAndWait(app, "Color");
            EyesSteps.tapAndWait(app, "HUE");
            Pixmap before = app.screenshot("eyes-hue-before");
            EyeSettingsDialog dialog = app.find(EyeSettingsDialog.class);
            // The hue slider is taken as the first Slider found inside the dialog (index 0).
            Slider hue = app.onGl(() -> AppDriver.find(dialog, Slider.class, 0));
            app.tapAt(hue, 0.75f, 0.5f); // half a turn round the colour circle
            app.run(0.3f);
            Pixmap after = app.screenshot("eyes-hue-after");
            assertTrue(EyesSteps.changed(before, after, EyesSteps.eyeOnScreen(app, true), R) > 20);
        }
    }

    @Test
    public void opacitySliderMakesTheEyesOpaque() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openEyeToolbar(app);
            EyesSteps.tapAndWait(app, "Adjust");
            Pixmap before = app.screenshot("eyes-opacity-before");
            EffectDialog dialog = app.find(EffectDialog.class);
            Slider opacity = app.onGl(() -> AppDriver.find(dialog, Slider.class, 0));
            // A tap at 0.97 along the slider lands close to its far end, so opacity goes near its
            // maximum, and both eyes must show it.
            app.tapAt(opacity, 0.97f, 0.5f);
            app.run(0.3f);
            Pixmap after = app.screenshot("eyes-opacity-after");
            assertTrue(EyesSteps.changed(before, after, EyesSteps.eyeOnScreen(app, true), R) > 20);
            assertTrue(EyesSteps.changed(before, after, EyesSteps.eyeOnScreen(app, false), R) > 20);
        }
    }

    @Test
    public void untickedLeftEyeIsHidden() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openEyeToolbar(app);
            EyesSteps.tapAndWait(app, "Show");
            Pixmap before = app.screenshot("eyes-show-before");
            EyesSteps.tapAndWait(app, "Left Eye");
            Pixmap after = app.screenshot("eyes-show-after");
            Vector2 left = EyesSteps.eyeOnScreen(app, true);
            assertTrue(EyesSteps.changed(before, after, left, R) > 20);
            // The left eye point must now show the photo's colour within 12 per channel, so the
            // eye is gone rather than just altered.
            assertTrue(!EyesSteps.differsFromPhoto(after, (int) left.x, (int) left.y));
            // Exactly 0 changed pixels around the other eye: hiding one eye must leave the second
            // one untouched.
            assertEquals(0, EyesSteps.changed(before, after, EyesSteps.eyeOnScreen(app, false), R));
        }
    }
}
