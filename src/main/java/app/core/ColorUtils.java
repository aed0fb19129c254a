package app.core;

public class ColorUtils {
    /**
     * Converts an HSV color to an RGB color and stores the result in an array.
     *
     * @param h Hue component of the HSV color (0.0 - 1.0).
     * @param s Saturation component of the HSV color (0.0 - 1.0).
     * @param v Value component of the HSV color (0.0 - 1.0).
     * @param rgb Array to store the resulting RGB color (normalized to 0.0 - 1.0).
     * @return The array containing the RGB color.
     */
    public static float[] hsvToRgb(float h, float s, float v, float[] rgb) {
        // Each channel is rounded to the nearest of 256 levels, so outputs are multiples of 1/255.
        int rInt, gInt, bInt;

        // Zero saturation gives grey, and hue is ignored.
        if (s == 0.0f) {
            // Achromatic color (grayscale)
            rInt = gInt = bInt = (int) (v * 255.0f + 0.5f);
        } else {
            // Hue wraps to its fractional part, so 1.25 and -0.75 both act as 0.25. Scaled by 6,
            // it picks one of six sectors. For example, h 0.5, s 1, v 1 gives sector 3 and f 0,
            // producing r 0, g 1, b 1.
            float normalizedHue = (h - (float) Math.floor(h)) * 6.0f;
            float f = normalizedHue - (float) Math.floor(normalizedHue);
            float p = v * (1.0f - s);
            float q = v * (1.0f - s * f);
            float t = v * (1.0f - s * (1.0f - f));

            switch ((int) normalizedHue) {
                case 0:
                    rInt = (int) (v * 255.0f + 0.5f);
                    gInt = (int) (t * 255.0f + 0.5f);
                    bInt = (int) (p * 255.0f + 0.5f);
                    break;
                case 1:
                    rInt = (int) (q * 255.0f + 0.5f);
                    gInt = (int) (v * 255.0f + 0.5f);
                    bInt = (int) (p * 255.0f + 0.5f);
                    break;
                case 2:
                    rInt = (int) (p * 255.0f + 0.5f);
                    gInt = (int) (v * 255.0f + 0.5f);
                    bInt = (int) (t * 255.0f + 0.5f);
                    break;
                case 3:
                    rInt = (int) (p * 255.0f + 0.5f);
                    gInt = (int) (q * 255.0f + 0.5f);
                    bInt = (int) (v * 255.0f + 0.5f);
                    break;
                case 4:
                    rInt = (int) (t * 255.0f + 0.5f);
                    gInt = (int) (p * 255.0f + 0.5f);
                    bInt = (int) (v * 255.0f + 0.5f);
                    break;
                case 5:
                    rInt = (int) (v * 255.0f + 0.5f);
                    gInt = (int) (p * 255.0f + 0.5f);
                    bInt = (int) (q * 255.0f + 0.5f);
                    break;
                // This is only reached when the sector falls outside 0 to 5, and the result is
                // then black.
                default:
                    rInt = gInt = bInt = 0;
                    break;
            }
        }

        // Normalize the RGB values back to 0.0-1.0 range
        rgb[0] = rInt / 255.0f;
        rgb[1] = gInt / 255.0f;
        rgb[2] = bInt / 255.0f;

        return rgb;
    }
}
