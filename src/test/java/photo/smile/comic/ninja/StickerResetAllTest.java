/*
 * Puts two stickers on the photo, moving the first to the left, then uses the menu bar's Reset. No
 * keeps both stickers, while Yes removes both and leaves the blue photo showing where each one had
 * been.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The menu bar's Reset asks, and Yes takes every sticker off the photo. */
@RunWith(GlTestRunner.class)
public class StickerResetAllTest {

    @Test
    public void noKeepsTheStickersYesRemovesThem() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            // Moves the first sticker 120 pixels left so the second, added in the middle, does not
            // cover it, and both spots can be checked after Yes.
            s.drag(240, 365, 120, 365);
            s.addSticker(2);
            s.tapMenu(StickerSteps.RESET);
            // Reset asks first, and the state stays at the confirmation until No or Yes is tapped.
            assertEquals(Anime.Ty.STICKER_SURERESET, GameState.getInstance().animeState.getState());
            s.app.tap("No");
            s.app.run(0.5f);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            assertEquals(2, s.editor().getStickerCount());

            s.tapMenu(StickerSteps.RESET);
            s.app.tap("Yes");
            s.app.run(0.5f);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            assertEquals(0, s.editor().getStickerCount());
            assertTrue(StickerSteps.blue(s.app.screenPixel(240, 365)));
            assertTrue(StickerSteps.blue(s.app.screenPixel(60, 365)));
        }
    }
}
