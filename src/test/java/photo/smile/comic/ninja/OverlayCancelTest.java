/*
 * Opens a reddish photo, picks the blue frame in the overlay gallery, and cancels twice. The first
 * time it answers No and checks that the panel and the frame preview remain. The second time it
 * answers Yes and checks that the frame buffer still holds the same texture object and that the
 * screen shows the bare photo.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Overlay panel: cancel asks first; "No" goes back to the panel, "Yes" leaves the photo as it was. */
@RunWith(GlTestRunner.class)
public class OverlayCancelTest {

    @Test
    public void cancelKeepsThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            // Kept so the end of the test can compare by identity, proving that cancelling left
            // the very same texture in place.
            Texture before = GameState.getInstance().frameBuffer.getTexture();
            app.tap("Overlay");
            app.run(1f);
            app.tap("Overlay");
            app.run(1f);
            app.tap(350, 285); // the blue frame
            app.run(0.5f);

            app.tap(46, 755); // cancel
            app.run(1f);
            app.tap("No");
            app.run(1f);
            assertEquals(Anime.Ty.OVERLAY_MENU, GameState.getInstance().animeState.getState());
            app.find("Adjust"); // the panel's menu is back
            // Screen point (10, 380) lies on the photo's rows at the far left, where the frame's
            // border shows while it is previewed.
            assertTrue("frame still shown", blue(new Color(app.screenshot("overlay-no").getPixel(10, 380))));

            app.tap(46, 755);
            app.run(1f);
            app.tap("Yes");
            app.run(2f);
            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            // assertSame, not a pixel check: applying would put another texture in the frame
            // buffer.
            assertSame(before, GameState.getInstance().frameBuffer.getTexture());
            Color edge = new Color(app.screenshot("overlay-cancelled").getPixel(10, 380));
            // The thresholds match the photo's rgb(200, 60, 60), about (0.78, 0.24, 0.24).
            assertTrue("the home panel shows the photo without the frame: " + edge, edge.r > 0.7f && edge.b < 0.35f);
        }
    }

    /**
     * True for the frame's blue: blue above 0.7 and red below 0.4; green is not checked.
     */
    private static boolean blue(Color c) {
        return c.b > 0.7f && c.r < 0.4f;
    }
}
