/*
 * Builds the launcher under Robolectric and forces SDK_INT below Android O. It then walks a table
 * of memory classes and checks the screen height and letter limit that the launcher derives from
 * each. After the real level is restored, it checks the height derived from the JVM's heap
 * maximum.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import app.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MemoryLimitsTest {

    /** Below Android O the launcher reads the device's memory class; from O on, the heap's maximum. */
    @Test
    public void thePhotoAndTextLimitsFollowTheMemoryClass() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is changed through reflection, and the finally block puts the real value back,
        // so later tests see the true level even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            // Each row holds a memory class, the expected getScreenHeight and the expected
            // CONST_LETTER_LIMIT; for example, a class of 60 gives 1024 and 800.
            int[][] table = {{30, 512, 500}, {31, 750, 600}, {60, 1024, 800}, {90, 1280, 1000}, {150, 1756, 1200}, {151, 2048, 1500}};
            for (int[] row : table) {
                Shadows.shadowOf((ActivityManager) launcher.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(row[0]);
                assertEquals("memory class " + row[0], row[1], launcher.getScreenHeight());
                assertEquals("memory class " + row[0], row[2], FileUtils.CONST_LETTER_LIMIT);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        long heapMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        // With a heap of, say, 128 MB, the heap is above 90 but not above 150, so the expected
        // height is 1756.
        assertEquals(heapMb > 150 ? 2048 : heapMb > 90 ? 1756 : 1280, launcher.getScreenHeight());
    }
}
