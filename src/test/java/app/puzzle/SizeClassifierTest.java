package app.puzzle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules of the eye-box editor: a touch takes the nearest handle within 150 (the earliest on a
 * tie, none beyond), and the Mode button cycles the layouts 2, 3, 1.
 */
public class SizeClassifierTest {

    @Test
    public void touchTakesTheNearestHandleWithin150() {
        assertEquals(2, SizeClassifier.classifyThree(40, 10, 90));
        assertEquals(1, SizeClassifier.classifyThree(10, 10, 90)); // tie: the earlier handle
        assertEquals(3, SizeClassifier.classifyThree(149.9, 200, 149));
        assertEquals(0, SizeClassifier.classifyThree(150, 151, 300)); // too far from all
        assertEquals(0, SizeClassifier.classifyThree(Double.NaN, 10, 10));
        assertEquals(4, SizeClassifier.classifyFour(90, 80, 70, 5));
        assertEquals(0, SizeClassifier.classifyFour(150, 160, 170, 180));
    }

    @Test
    public void modeCounterCyclesTwoThreeOne() {
        SizeClassifier.counter = 1;
        assertEquals(2, SizeClassifier.nextCounter(3));
        assertEquals(3, SizeClassifier.nextCounter(3));
        assertEquals(1, SizeClassifier.nextCounter(3));
        assertEquals(2, SizeClassifier.nextCounter(3));
        SizeClassifier.counter = 7; // out of range starts over
        assertEquals(1, SizeClassifier.nextCounter(3));
    }
}
