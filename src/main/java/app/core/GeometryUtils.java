package app.core;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * GeometryUtils is a utility class for performing geometric operations 
 * such as intersecting rectangles and interpolating between vectors.
 */
public class GeometryUtils {

    /**
     * Computes the intersection of two rectangles.
     * The intersection is the region where both rectangles overlap.
     * 
     * @param rect1 The first rectangle.
     * @param rect2 The second rectangle.
     * @return A new Rectangle representing the intersection area.
     */
    public static Rectangle intersectRect(Rectangle rect1, Rectangle rect2) {
        float leftBound, topBound;
        // Right and bottom edges are summed as long, so fractions are dropped. For example, x 0.5
        // with width 2.6 gives an edge of 0 + 2 = 2, not 3.1.
        long rightBound, bottomBound;

        // Determine the intersection of the rectangles
        leftBound = rect2.x < rect1.x ? rect1.x : rect2.x;
        topBound = rect2.y < rect1.y ? rect1.y : rect2.y;

        // When the rectangles do not overlap, the size comes out negative, not zero. Rects at x 0
        // width 10 and x 20 width 5 give 10 - 20 = -10 wide. Callers must check width and height
        // before use.
        rightBound = Math.min((long) rect2.x + (long) rect2.width, (long) rect1.x + (long) rect1.width) - (long) leftBound;
        bottomBound = Math.min((long) rect2.y + (long) rect2.height, (long) rect1.y + (long) rect1.height) - (long) topBound;

        // Clamp the sizes to the int range minimum
        rightBound = Math.max(rightBound, Integer.MIN_VALUE);
        bottomBound = Math.max(bottomBound, Integer.MIN_VALUE);

        // Return the intersection as a new Rectangle
        return new Rectangle(leftBound, topBound, (float) rightBound, (float) bottomBound);
    }

    /**
     * Interpolates between two vectors by a given ratio.
     * 
     * @param startVec The start vector.
     * @param endVec   The end vector.
     * @param ratio    The interpolation ratio.
     * @return The resulting vector.
     */
    public static Vector2 lerpVector(Vector2 startVec, Vector2 endVec, float ratio) {
        return startVec.sub(endVec)
                .scl(ratio)
                .add(endVec);
    }
}
