/*
 * Opens a reddish photo, switches the overlay gallery to its second tab and picks the first
 * overlay. It reads the opacity slider from the panel's actor tree and samples the screen to see
 * the photo lightened. It then cancels, reopens the gallery, and samples a thumbnail to check that
 * it is drawn again.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Overlay panel's gallery: an overlay (second tab) lightens the photo at 30 %; thumbnails load again on the next visit. */
@RunWith(GlTestRunner.class)
public class OverlayGalleryTest {

    @Test
    public void overlayIsAddedAtThirtyPercentAndTheGalleryShowsItsThumbnailsAgain() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            app.tap("Overlay");
            app.run(1f);
            app.tap("Overlay");
            app.run(1f);
            app.tap("[2]\nOverlay");
            app.run(1f);
            app.tap(350, 285); // the first overlay: orange with a yellow sun
            app.run(0.5f);
            // onGl runs the lookup on the GL side and returns the slider value through the game
            // state's panel, dialog and pager.
            float opacity = app.onGl(() -> GameState.getInstance().levelData.getGamePanel().getDialog().getPager()
                    .volumePanel.volumeSlider.getValue());
            // The overlay starts at 30, with a tolerance of 0.01.
            assertEquals(30f, opacity, 0.01f);
            Color lit = new Color(AppDriver.pixel(app.screenshot("overlay-added"), 10, 380));
            // Red above 0.85 exceeds the photo's own 200 / 255, about 0.78, so something was added
            // over it.
            assertTrue("photo lightened by the overlay: " + lit, lit.r > 0.85f && lit.g > 0.3f);

            app.tap(46, 755); // cancel, yes
            app.run(1f);
            app.tap("Yes");
            app.run(2f);
            app.tap("Overlay");
            app.run(1f);
            app.tap("Overlay");
            app.run(1f);
            // (300, 200) falls in the reopened gallery's first thumbnail, and red above 0.6 means
            // an image was drawn there.
            Color thumbnail = new Color(AppDriver.pixel(app.screenshot("overlay-gallery-again"), 300, 200));
            assertTrue("thumbnail drawn, not a released texture: " + thumbnail, thumbnail.r > 0.6f);
        }
    }
}
