/*
 * Opens a gray photo and taps Fx, then checks that the loading screen comes first and that the
 * editor returns in the FX panel's state with that panel's menu and back-key handling in place.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.badlogic.gdx.Gdx;

import app.screen3.LoadingScreen;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class PanelTransitionTest {

    @Test
    public void aToolOpensThroughTheLoadingScreen() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.GRAY);
            app.tap("Fx");
            // Checked right after the tap, before any frames run, so the switch to the loading
            // screen happens at once.
            assertTrue(app.anime.getScreen() instanceof LoadingScreen);
            app.runUntil(() -> app.anime.getScreen() == app.anime.getEditScreen(), 5);
            // the editor is back with the FX panel's menu taking the taps
            assertEquals(Anime.Ty.SHADER_MENU, app.anime.getState());
            app.find("Adjust");
            // Key code 4 is libGDX's BACK key, so the back key must be caught rather than left to
            // the system.
            assertTrue(Gdx.input.isCatchKey(4));
        }
    }
}
