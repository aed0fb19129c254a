/*
 * Checks ShaderImage.setEffectLevel. An index from 1 to 4 with true stores the value as that
 * effect's level, and false sets only that level to -200. An unknown index changes nothing, and
 * index 0 turns pixel, poster and grayscale off together.
 */
package app.cylerio;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.g2d.Sprite;

import org.junit.Test;

/** The four effects of the effects dialog (1 pixel, 2 poster, 3 invert, 4 grayscale). */
public class ShaderImageTest {

    @Test
    public void effectsTurnOnAndOffByIndexAndZeroTurnsAllOff() {
        // A blank Sprite is enough, because the test reads only the level fields.
        ShaderImage image = new ShaderImage(new Sprite(), false);
        image.setEffectLevel(1, true, 0.06f);
        image.setEffectLevel(2, true, 5);
        image.setEffectLevel(3, true, 1);
        image.setEffectLevel(4, true, 0.3f);
        assertEquals(0.06f, image.pixelLevel, 0);
        assertEquals(5, image.posterLevel, 0);
        assertEquals(1, image.invertLevel, 0);
        assertEquals(0.3f, image.grayscaleLevel, 0);

        // Poster must stay at 5 after invert is turned off, so turning one index off leaves the
        // other levels alone.
        image.setEffectLevel(3, false, 1);
        assertEquals(-200, image.invertLevel, 0);
        assertEquals(5, image.posterLevel, 0);
        image.setEffectLevel(7, true, 9); // no such effect
        assertEquals(0.06f, image.pixelLevel, 0);

        image.setEffectLevel(0, true, 1);
        assertEquals(-200, image.pixelLevel, 0);
        assertEquals(-200, image.posterLevel, 0);
        assertEquals(-200, image.grayscaleLevel, 0);
    }
}
