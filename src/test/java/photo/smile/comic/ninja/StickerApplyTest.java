package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Go and Yes draw the stickers into the photo, which becomes the photo on the home panel. */
@RunWith(GlTestRunner.class)
public class StickerApplyTest {

    /** The middle of the red pixels of the pixmap, or null if there are none. */
    private static int[] redMiddle(Pixmap p) {
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < p.getHeight(); y += 3) {
            for (int x = 0; x < p.getWidth(); x += 3) {
                if (StickerSteps.red(p.getPixel(x, y))) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        return n == 0 ? null : new int[] {(int) (sx / n), (int) (sy / n)};
    }

    @Test
    public void stickerIsDrawnIntoThePhoto() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            s.addSticker(1);
            s.drag(240, 365, 320, 315); // right and up on the photo
            s.tapMenu(StickerSteps.GO);
            s.app.tap("Yes");
            s.app.run(2.5f);
            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());

            Texture applied = GameState.getInstance().frameBuffer.getTexture();
            assertNotSame(photo, applied);
            assertEquals(1433, applied.getWidth());
            assertEquals(955, applied.getHeight());
            Pixmap pixels = s.app.photo();
            int[] star = redMiddle(pixels);
            // moved 80 and 50 screen pixels, about 3 photo pixels each
            assertEquals(716 + 240, star[0], 60);
            assertEquals(477 - 150, star[1], 60);
            assertTrue("the rest of the photo as it was", StickerSteps.blue(pixels.getPixel(100, 800)));
            assertTrue(StickerSteps.blue(pixels.getPixel(300, 477)));

            s.app.tap("Sticker"); // the home panel still takes taps; the panel shows the new photo
            s.app.run(1.5f);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            assertTrue(StickerSteps.red(s.app.screenPixel(320, 315)));
        }
    }
}
