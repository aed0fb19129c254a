/*
 * Checks ColorUtils.hsvToRgb with hue, saturation and value in 0..1 and colour channels in 0..1.
 * The test walks the six hue sectors, hues of 1 and above wrapping back to the start, grey at zero
 * saturation, and the two ways of lightening or darkening pure red.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ColorUtilsTest {

    private static float[] rgb(float h, float s, float v) {
        return ColorUtils.hsvToRgb(h, s, v, new float[3]);
    }

    @Test
    public void eachHueSectorGivesItsColourGreyIgnoresHueAndHueWraps() {
        assertArrayEquals(new float[] {1, 0, 0}, rgb(0, 1, 1), 0.002f);
        assertArrayEquals(new float[] {1, 1, 0}, rgb(1 / 6f, 1, 1), 0.002f);
        assertArrayEquals(new float[] {0, 1, 0}, rgb(2 / 6f, 1, 1), 0.002f);
        assertArrayEquals(new float[] {0, 1, 1}, rgb(3 / 6f, 1, 1), 0.002f);
        assertArrayEquals(new float[] {0, 0, 1}, rgb(4 / 6f, 1, 1), 0.002f);
        assertArrayEquals(new float[] {1, 0, 1}, rgb(5 / 6f, 1, 1), 0.002f);
        // Hue 1/12 is halfway from red to yellow, so green rises to 0.5. The tolerance is slightly
        // wider than at the sector edges.
        assertArrayEquals(new float[] {1, 0.5f, 0}, rgb(1 / 12f, 1, 1), 0.003f);
        // the colour picker's top of the hue slider (100 / 100) is red again
        assertArrayEquals(rgb(0, 1, 1), rgb(1, 1, 1), 0f);
        assertArrayEquals(rgb(0.25f, 1, 1), rgb(1.25f, 1, 1), 0f);
        // With saturation 0 the hue 0.3 has no effect, and every channel equals the value 0.6.
        assertArrayEquals(new float[] {0.6f, 0.6f, 0.6f}, rgb(0.3f, 0, 0.6f), 0.003f);
        // lightness: less saturation at full value, or less value at full saturation
        assertArrayEquals(new float[] {1, 0.6f, 0.6f}, rgb(0, 0.4f, 1), 0.003f);
        assertArrayEquals(new float[] {0.6f, 0, 0}, rgb(0, 1, 0.6f), 0.003f);
    }
}
