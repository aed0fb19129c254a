/*
 * Covers the brush tool (tool 1) on a selected sticker. A stroke across the sticker followed by
 * the draw dialog's done gives the sticker a new, erased texture. Cancel keeps the old texture and
 * brings back the menu bar and tool strip, while a sticker moved below the photo only gets a toast
 * and stays unchanged. Texture identity shows whether the sticker was given a new texture, and
 * screen pixels show what is drawn.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cylerio.StickerView;
import app.dialog.SettingsDialog;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The brush erases a stroke out of the selected sticker. */
@RunWith(GlTestRunner.class)
public class StickerEraseTest {

    /** Taps the draw dialog's done (0) or cancel (1) button. */
    private static void finish(StickerSteps s, int button) {
        // The dialog's last child is the group holding its buttons.
        Group buttons = (Group) s.dialog(SettingsDialog.class).getChildren().peek();
        s.app.tap(buttons.getChildren().get(button));
        // A second of frames lets the dialog close and the state return to the sticker menu.
        s.app.run(1f);
    }

    private static Texture texture(StickerView sticker) {
        // The GPU texture behind the sticker's shader image, compared by identity to tell a
        // replaced texture from the same one.
        return sticker.getContent().getShaderImage().getRegion().getTexture();
    }

    @Test
    public void strokeIsErasedOnDone() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            Texture before = texture(s.selected());
            s.touchSticker();
            s.tapTool(1);
            assertEquals(Anime.Ty.STICKER_DRAW, GameState.getInstance().animeState.getState());
            // A horizontal stroke at y 365 from x 150 to 330, straight across the sticker's
            // middle.
            s.drag(150, 365, 330, 365);
            finish(s, 0);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            assertNotSame("the sticker takes the erased copy", before, texture(s.selected()));
            // The stroke passes through (240, 365), so the blue photo shows there. The pixel at
            // (240, 290), 75 pixels above the stroke, still shows the sticker.
            assertTrue("erased along the stroke", StickerSteps.blue(s.app.screenPixel(240, 365)));
            assertTrue("kept away from it", StickerSteps.red(s.app.screenPixel(240, 290)));
        }
    }

    /** Cancel keeps the sticker as it was; the tool strip is back at the next touch of it. */
    @Test
    public void cancelKeepsTheSticker() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            Texture before = texture(s.selected());
            s.touchSticker();
            s.tapTool(1);
            s.drag(150, 365, 330, 365);
            finish(s, 1);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            assertSame(before, texture(s.selected()));
            assertTrue(StickerSteps.red(s.app.screenPixel(240, 365)));
            assertTrue("menu bar back", s.menu().menu.hasParent());
            s.touchSticker();
            // The tool strip only returns once the sticker is touched again.
            assertTrue("tool strip back", s.menu().choicePanel.hasParent());
        }
    }

    /** A sticker off the photo cannot be erased: a toast says so, and strokes do nothing. */
    @Test
    public void stickerOffThePhotoIsNotErased() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            s.touchSticker();
            // Dragging handle 2 by 100 up and to the left shrinks the sticker, so the next drag
            // can move all of it below the photo.
            s.drag(s.handle(2), -100, -100); // smaller
            s.drag(240, 365, 240, 625); // below the photo
            // Taken after the move and resize, so it is the texture the sticker has when the brush
            // tool opens.
            Texture before = texture(s.selected());
            s.touchSticker();
            s.tapTool(1);
            // The toast appears as soon as the brush tool opens on a sticker lying off the photo.
            assertEquals("Moving sticker into image !!", ShadowToast.getTextOfLatestToast());
            s.drag(150, 365, 330, 365);
            finish(s, 0);
            assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
            // Done on a sticker off the photo keeps the same texture object, so the stroke erased
            // nothing.
            assertSame(before, texture(s.selected()));
            assertTrue(StickerSteps.red(s.app.screenPixel(240, 625)));
        }
    }
}
