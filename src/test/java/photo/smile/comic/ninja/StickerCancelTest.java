/*
 * Adds a sticker, then uses the menu bar's Cancel twice. No keeps the editor open with its
 * sticker, while Yes returns home with the very same photo texture and no sticker drawn.
 * Afterwards the home screen must react to taps again, and reopening the editor must start with no
 * stickers.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import game.core.OptionsStore;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The menu bar's Cancel asks; Yes goes home with the photo as it was. */
@RunWith(GlTestRunner.class)
public class StickerCancelTest {

    @Test
    public void cancelLeavesThePhotoUnchanged() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            // Kept so the test can show, by identity, that cancelling did not replace the photo
            // texture.
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            s.addSticker(1);
            s.tapMenu(StickerSteps.CANCEL);
            s.app.tap("No");
            s.app.run(0.5f);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            assertEquals(1, s.editor().getStickerCount());

            s.tapMenu(StickerSteps.CANCEL);
            s.app.tap("Yes");
            s.app.run(2f);
            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            assertSame(photo, GameState.getInstance().frameBuffer.getTexture());
            Pixmap pixels = s.app.photo();
            // The centre of the 1433x955 photo, where the sticker was placed, is still blue in the
            // photo itself.
            assertTrue(StickerSteps.blue(pixels.getPixel(716, 477)));
            assertTrue("home shows the photo without the sticker", StickerSteps.blue(s.app.screenPixel(240, 380)));

            s.app.tap("Help ?");
            s.app.run(0.5f);
            assertFalse("the hud takes taps again", new OptionsStore().isSoundEnabled());
            s.app.tap("Sticker"); // the home panel still takes taps; the panel opens empty
            s.app.run(1.5f);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            // Cancelling leaves no sticker behind for the next time the editor opens.
            assertEquals(0, s.editor().getStickerCount());
        }
    }
}
