package app.sticker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The box around a turned sticker, which the erase and blur cutouts are sized by. */
public class ShapeMathTest {

    @Test
    public void boxAroundATurnedRectangle() {
        assertEquals(200, ShapeMath.boundingWidth(200, 100, 0), 0.1f);
        assertEquals(100, ShapeMath.boundingHeight(200, 100, 0), 0.1f);
        // a quarter turn swaps the sides, whichever way
        assertEquals(100, ShapeMath.boundingWidth(200, 100, 90), 0.1f);
        assertEquals(200, ShapeMath.boundingHeight(200, 100, -90), 0.1f);
        // at 45 degrees both sides are (w + h) / sqrt 2 (MathUtils.sinDeg is a table, close to 0.1)
        float diagonal = (float) (300 / Math.sqrt(2));
        assertEquals(diagonal, ShapeMath.boundingWidth(200, 100, 45), 0.1f);
        assertEquals(diagonal, ShapeMath.boundingHeight(200, 100, 135), 0.1f);
    }
}
