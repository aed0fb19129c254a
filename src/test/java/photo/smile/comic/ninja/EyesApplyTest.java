package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Final, go, "Yes": the photo with the eyes drawn in becomes the photo, and the home panel
 * shows it.
 */
@RunWith(GlTestRunner.class)
public class EyesApplyTest {

    @Test
    public void appliedEyesAreDrawnIntoThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            EyesSteps.open(app);
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            int w = photo.getWidth(), h = photo.getHeight();
            EyesSteps.placeEyes(app);
            Vector2 left = EyesSteps.eyeOnScreen(app, true);
            int shown = AppDriver.pixel(app.screenshot("eyes-before-apply"), (int) left.x, (int) left.y);
            EyesSteps.finalGo(app);
            assertEquals(Anime.Ty.THOAI2, GameState.getInstance().animeState.getState());
            EyesSteps.tapAndWait(app, "Yes");
            app.run(1f);

            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            assertTrue(app.shows("Save")); // the home panel
            Texture result = GameState.getInstance().frameBuffer.getTexture();
            assertNotSame(photo, result);
            assertEquals(w, result.getWidth());
            assertEquals(h, result.getHeight());
            Pixmap pixels = app.pixels(result);
            // the eyes lie on the handles' line, a quarter of the width in from each side
            assertTrue(changedAround(pixels, w / 4, h / 2) > 50);
            // the applied eye looks as it did on the screen
            assertFalse(EyesSteps.differ(pixels.getPixel(w / 4, h / 2), shown, 24));
            assertTrue(changedAround(pixels, w * 3 / 4, h / 2) > 50);
            assertEquals(0, changedAround(pixels, w / 2, h / 2));
            assertFalse(EyesSteps.differ(pixels.getPixel(20, 20), EyesSteps.PHOTO << 8 | 0xff, 12));
        }
    }

    /** Pixels of the 161 x 161 square around (x, y) that are not the photo's colour. */
    private static int changedAround(Pixmap pixels, int x, int y) {
        int count = 0;
        for (int j = y - 80; j <= y + 80; j++) {
            for (int i = x - 80; i <= x + 80; i++) {
                if (EyesSteps.differ(pixels.getPixel(i, j), EyesSteps.PHOTO << 8 | 0xff, 24)) count++;
            }
        }
        return count;
    }
}
