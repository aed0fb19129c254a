/*
 * Opens a reddish 1433 by 955 photo, then uses screen taps to open the overlay panel and its frame
 * gallery, pick the first frame, press go and confirm. It then reads back the editor's
 * frame-buffer texture to check that the frame was drawn into the photo at the photo's own size.
 * Fixed coordinates address the gallery cell and the go button.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Overlay panel (toolbar "Overlay"): choose a frame from the gallery, go, yes. */
@RunWith(GlTestRunner.class)
public class OverlayApplyTest {

    @Test
    public void framedPhotoBecomesThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            app.tap("Overlay"); // the toolbar button opens the panel
            app.run(1f);
            assertEquals(Anime.Ty.OVERLAY_MENU, GameState.getInstance().animeState.getState());
            app.tap("Overlay"); // the panel's button opens the frame gallery
            app.run(1f);
            app.tap(350, 285); // the first frame: a blue border
            app.run(0.5f);
            app.tap(430, 755); // go
            app.run(1f);
            app.tap("Yes");
            app.run(2f);
            app.screenshot("overlay-applied");

            // After Yes, the state returns to BANDAU_MENU, the same state that cancelling reaches.
            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            assertEquals(1433, photo.getWidth());
            assertEquals(955, photo.getHeight());
            // (20, 477) lies near the left edge at half height, inside the frame's border; (716,
            // 477) is the centre, 1433 / 2 and 955 / 2 rounded down.
            Color edge = new Color(app.pixels(photo).getPixel(20, 477));
            Color middle = new Color(app.pixels(photo).getPixel(716, 477));
            assertTrue("frame border on the photo: " + edge, edge.b > 0.7f && edge.r < 0.4f);
            // Red above 0.7 and blue under 0.35 match the photo's rgb(200, 60, 60), about (0.78,
            // 0.24, 0.24), so the middle is left uncovered.
            assertTrue("photo inside the frame: " + middle, middle.r > 0.7f && middle.b < 0.35f);
        }
    }
}
