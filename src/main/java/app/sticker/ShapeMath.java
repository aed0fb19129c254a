/*
 * Sizes the axis-aligned box that encloses a rectangle rotated by a given angle in degrees.
 */
package app.sticker;

import com.badlogic.gdx.math.MathUtils;

public class ShapeMath {

    public static float boundingWidth(float rectWidth, float rectHeight, float rotationDegrees) {
        // sinDeg(90 - r) is cos r, so a 100 by 50 rectangle at 90 degrees gives about 0 + 50 = 50.
        return Math.abs(rectWidth * MathUtils.sinDeg(90 - rotationDegrees)) +
                Math.abs(rectHeight * MathUtils.sinDeg(rotationDegrees));
    }

    public static float boundingHeight(float rectWidth, float rectHeight, float rotationDegrees) {
        return Math.abs(rectHeight * MathUtils.sinDeg(90 - rotationDegrees)) +
                Math.abs(rectWidth * MathUtils.sinDeg(rotationDegrees));
    }
}
