/*
 * Checks that the frame gallery's texture cache holds only frames in view: once the gallery opens,
 * frame 0 is loaded and frame 20 is not; after a scroll, frame 0 is dropped and between one and
 * nine frames from index 6 onward are loaded.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.cache.TextureCache;
import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class ThumbnailsTest {

    @Test
    public void onlyTheFramesInViewAreLoaded() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.GRAY);
            app.tap("Overlay"); // the tool
            // Lets the app run so the tool opens before the second tap.
            app.run(2f);
            app.tap("Overlay"); // its gallery of frames
            app.run(2f);
            TextureCache cache = GameState.getInstance().assets;
            assertTrue(cache.isPngLoaded(0));
            assertFalse(cache.isPngLoaded(20));

            app.dragSlowly(240, 650, 240, -550, 20); // a finger up the screen scrolls the gallery down
            app.run(2f);
            assertFalse(cache.isPngLoaded(0));
            int loaded = 0;
            for (int i = 6; i < cache.pngPaths.length; i++) if (cache.isPngLoaded(i)) loaded++;
            assertTrue(loaded > 0 && loaded < 10);
        }
    }
}
