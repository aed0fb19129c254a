package photo.smile.comic.ninja;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cylerio.StickerView;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Taps on the photo select the sticker under them, or none. */
@RunWith(GlTestRunner.class)
public class StickerSelectTest {

    /** A tap on the photo beside the sticker deselects it; the sticker stays drawn. */
    @Test
    public void tapOnThePhotoDeselects() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            s.app.tap(20, 250);
            s.app.run(0.5f);
            assertNull(s.selected());
            assertTrue(StickerSteps.red(s.app.screenPixel(240, 365)));
        }
    }

    /** A tap on a sticker that is not selected selects it. */
    @Test
    public void tapOnAnotherStickerSelectsIt() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            StickerView first = s.selected();
            s.drag(240, 365, 120, 365);
            s.addSticker(2); // the second, at the middle, is selected now
            assertNotSame(first, s.selected());
            s.app.tap(60, 365); // on the first, outside the second
            s.app.run(0.5f);
            assertSame(first, s.selected());
        }
    }
}
