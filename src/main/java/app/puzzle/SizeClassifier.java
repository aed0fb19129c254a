/*
 * Static helpers that find which of several sizes is smallest when it falls below 150, and that
 * step one shared counter around a range.
 */
package app.puzzle;

public class SizeClassifier {
    public static int counter = 1;

    // 1-based position of the smallest argument if it is below 150, otherwise 0.
    public static int classifyThree(double a, double b, double c) {
        double min = Math.min(Math.min(a, b), c);
        // On ties the earliest argument wins. A NaN argument makes min NaN, which fails the test,
        // so 0 is returned.
        if (min < 150.0d) {
            if (min == a) {
                return 1;
            }
            if (min == b) {
                return 2;
            }
            return 3;
        }
        return 0;
    }

    /**
     * The same rule as classifyThree, applied to four values.
     */
    public static int classifyFour(double a, double b, double c, double d) {
        double min = Math.min(Math.min(a, b), Math.min(c, d));
        if (min < 150.0d) {
            if (min == a) {
                return 1;
            }
            if (min == b) {
                return 2;
            }
            if (min == c) {
                return 3;
            }
            return 4;
        }
        return 0;
    }

    // Cycles the counter through 1..count.
    public static int nextCounter(int count) {
        // With count 3 the counter goes 1, 2, 3, 1. A stored value outside 1..count-1, or a count
        // below 2, resets it to 1.
        int temp = counter;
        if (temp < count && temp >= 1) {
            counter++;
            return counter;
        }
        counter = 1;
        return 1;
    }
}
