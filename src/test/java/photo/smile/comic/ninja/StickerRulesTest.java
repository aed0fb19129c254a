/*
 * Loads stickers straight through the panel's loadImage on the GL thread, as the album does, and
 * checks three editor rules. Loads past StickerConfig.frameRate are refused, with a toast showing
 * the count. A deleted sticker's view is reused for the next load. A texture shared with a copy
 * stays alive until the last sticker using it is removed.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cylerio.StickerView;
import app.sticker.StickerConfig;

import com.badlogic.gdx.graphics.Texture;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The sticker editor's rules the jobs rest on: the sticker limit, parked stickers taken again,
 * and a texture shared by a copy freed only with the last sticker that shows it. Stickers come in
 * as the album hands them over (DialogHost.loadImage).
 */
@RunWith(GlTestRunner.class)
public class StickerRulesTest {

    private static void load(StickerSteps s) {
        s.app.onGl(() -> {
            // Every call loads the same file, so each load adds a sticker of the same picture.
            s.panel().loadImage(StickerConfig.narutoPath + "0).png");
            return null;
        });
        // One frame after the load lets the new sticker appear before the test inspects it.
        s.app.frame();
    }

    private static Texture texture(StickerView sticker) {
        return sticker.getContent().getShaderImage().getRegion().getTexture();
    }

    @Test
    public void noMoreStickersThanTheLimit() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            int limit = StickerConfig.frameRate;
            // Asks for two stickers past the limit. The count stays at the limit, and for a limit
            // n the toast reads "n/n".
            for (int i = 0; i < limit + 2; i++) load(s);
            assertEquals(limit, s.editor().getStickerCount());
            assertEquals(limit + "/" + limit, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deletedStickerIsTakenAgainForTheNextOne() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            load(s);
            StickerView first = s.selected();
            // Handle 0 of the selected sticker deletes it.
            s.app.tap(s.handle(0)); // delete
            assertEquals(0, s.editor().getStickerCount());
            load(s);
            assertEquals(1, s.editor().getStickerCount());
            // The deleted view is handed out again as the same object for the next load, and it is
            // still attached to the scene.
            assertSame(first, s.selected());
            assertTrue(first.hasParent());
        }
    }

    @Test
    public void sharedTextureLivesUntilItsLastSticker() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            load(s);
            StickerView original = s.selected();
            s.touchSticker();
            s.tapTool(14); // duplicate
            StickerView copy = s.selected();
            Texture shared = texture(copy);
            s.app.tap(s.handle(0)); // delete the copy
            // A GL texture handle of 0 means the texture was disposed, so a non-zero handle shows
            // it is still kept for the original.
            assertNotEquals("kept for the original", 0, shared.getTextureObjectHandle());
            assertTrue(StickerSteps.red(s.app.screenPixel(240, 365)));
            s.app.onGl(() -> {
                // Runs on the GL thread because removing the last sticker that shows the texture
                // disposes it, and that needs the GL context.
                s.editor().removeSticker(original);
                return null;
            });
            assertEquals("freed with the last sticker", 0, shared.getTextureObjectHandle());
        }
    }
}
