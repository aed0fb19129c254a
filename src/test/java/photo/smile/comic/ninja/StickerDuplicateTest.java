/*
 * Duplicates the selected sticker with tool 14 and checks that the copy is a new view sharing the
 * original's texture. It then drags the copy off the original and resets the copy with tool 15,
 * back to position zero and the original's scale.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cylerio.StickerView;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Tool 14 duplicates the selected sticker; tool 15 puts the selected one back as it came. */
@RunWith(GlTestRunner.class)
public class StickerDuplicateTest {

    @Test
    public void duplicateThenResetTheCopy() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            StickerView original = s.selected();
            s.touchSticker();
            s.tapTool(14);
            StickerView copy = s.selected();
            assertEquals(2, s.editor().getStickerCount());
            assertNotSame(original, copy);
            // Checks for the same texture object, not an equal one, so the copy reuses the
            // original's GPU texture.
            assertSame("the copy shares the texture", original.getContent().getShaderImage().getRegion().getTexture(),
                    copy.getContent().getShaderImage().getRegion().getTexture());

            // The copy lies on top, so a drag starting at the shared middle moves only the copy.
            // Both the original's spot and the copy's new spot then show red.
            s.drag(240, 365, 320, 445); // the copy, on top, moves away
            assertTrue(StickerSteps.red(s.app.screenPixel(240, 300)));
            assertTrue(StickerSteps.red(s.app.screenPixel(320, 445)));

            s.touchSticker();
            s.tapTool(15);
            // The reset puts the copy back at its starting offset and at the scale the original
            // still has.
            assertEquals(0, copy.getX(), 1e-3f);
            assertEquals(0, copy.getY(), 1e-3f);
            assertEquals(original.getContent().getScaleX(), copy.getContent().getScaleX(), 1e-4f);
        }
    }
}
