package photo.smile.comic.ninja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.badlogic.gdx.Gdx;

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
            app.run(2f);
            app.tap("Overlay"); // its gallery of frames
            app.run(2f);
            TextureCache cache = GameState.getInstance().assets;
            assertTrue(cache.isPngLoaded(0));
            assertFalse(cache.isPngLoaded(20));

            drag(app, 240, 650, -1200); // scrolls the gallery down
            app.run(2f);
            assertFalse(cache.isPngLoaded(0));
            int loaded = 0;
            for (int i = 6; i < cache.pngPaths.length; i++) if (cache.isPngLoaded(i)) loaded++;
            assertTrue(loaded > 0 && loaded < 10);
        }
    }

    /** A finger moved up (dy < 0) in small steps, as a scroll. Could move to AppDriver. */
    private static void drag(AppDriver app, int x, int y, int dy) {
        app.onGl(() -> Gdx.input.getInputProcessor().touchDown(x, y, 0, 0));
        for (int step = 1; step <= 20; step++) {
            int at = y + dy * step / 20;
            app.onGl(() -> Gdx.input.getInputProcessor().touchDragged(x, at, 0));
            app.frame();
        }
        app.onGl(() -> Gdx.input.getInputProcessor().touchUp(x, y + dy, 0, 0));
        app.frame();
    }
}
