/*
 * Drives the sticker panel through `StickerSteps` to check, in one ordered run, that the selected
 * sticker moves with a drag, shrinks with its box handle, turns with its rotate handle and goes
 * away with its delete handle. Each step works on the same `StickerView`, and the screen point
 * `at`, taken after the move, is reused as the rotation's target and for the last pixel check, so
 * the steps cannot be reordered.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cylerio.StickerView;

import com.badlogic.gdx.math.Vector2;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The selected sticker moves with a finger, turns, grows and goes with its handles. */
@RunWith(GlTestRunner.class)
public class StickerTransformTest {

    @Test
    public void stickerMovesTurnsScalesAndIsDeleted() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            StickerView sticker = s.selected();
            s.touchSticker();
            assertTrue("touching the sticker shows the tool strip", s.menu().choicePanel.hasParent());

            // The drag starts at the point where a freshly added sticker is drawn; on screen, a
            // smaller y is higher up.
            s.drag(240, 365, 300, 325); // right and up
            assertTrue(sticker.getX() > 60 && sticker.getY() > 30);
            // The sticker's local origin, projected to screen coordinates, is the point that
            // `touchSticker` treats as its middle.
            Vector2 at = s.app.onScreen(sticker, 0, 0);
            assertTrue("drawn where it went", StickerSteps.red(s.app.screenPixel((int) at.x, (int) at.y)));
            // A point on the photo away from the moved sticker still shows the blue photo.
            assertTrue(StickerSteps.blue(s.app.screenPixel(150, 365)));

            // The scale is read before the drag so that the shrink is measured against it: it must
            // fall by more than a fifth.
            float scale = sticker.getContent().getScaleX();
            s.drag(s.handle(2), -60, -60); // box handle inwards: uniform shrinking
            assertTrue(sticker.getContent().getScaleX() < scale * 0.8f);
            assertEquals(sticker.getContent().getScaleX(), sticker.getContent().getScaleY(), 1e-4f);

            // The point (35, 35) lies inside the rotate handle's actor; it is dragged to 100 px
            // straight above the sticker's centre, a quarter turn, so the rotation must come out
            // near -90 within 15 degrees.
            Vector2 rotate = s.app.onScreen(s.handle(1), 35, 35);
            s.drag(rotate.x, rotate.y, at.x, at.y - 100); // rotate handle from the left edge's middle to the top
            assertEquals(-90, sticker.getContent().getRotation(), 15);

            s.app.tap(s.handle(0)); // delete
            s.app.run(0.3f);
            assertEquals(0, s.editor().getStickerCount());
            assertFalse(sticker.hasParent());
            assertNull(s.selected());
            // The pixel at the sticker's last centre shows the photo again once the sticker is
            // gone.
            assertTrue("only the photo is left", StickerSteps.blue(s.app.screenPixel((int) at.x, (int) at.y)));
        }
    }
}
