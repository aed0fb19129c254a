/*
 * Opens the sticker editor and the album, switches to another category by its tab label, and picks
 * a sticker. It then checks that the album has closed and that one selected sticker sits on the
 * photo.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A sticker picked in the album's categories is put on the photo, selected. */
@RunWith(GlTestRunner.class)
public class StickerAddTest {

    @Test
    public void stickerPickedInAnotherCategoryLandsOnThePhoto() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.tapMenu(StickerSteps.ALBUM);
            assertTrue("album open", s.menu().getBackground().isOpen());
            // A tab label is a bracketed number, a newline and a name, and the tapped text must
            // match it exactly.
            s.app.tap("[2]\ndragon");
            s.app.run(0.5f);
            s.pick(1);
            assertFalse("album closed after the pick", s.menu().getBackground().isOpen());
            assertEquals(1, s.editor().getStickerCount());
            assertNotNull("the new sticker is selected", s.selected());
            // The test photo is blue and the new sticker is centred at (240, 365), so that pixel
            // is no longer blue. The pixel at (10, 220), far from the sticker, is still blue.
            assertFalse("the sticker covers the middle of the photo", StickerSteps.blue(s.app.screenPixel(240, 365)));
            assertTrue(StickerSteps.blue(s.app.screenPixel(10, 220)));
        }
    }
}
