/*
 * Opens a red 1433 by 955 photo, taps Home, and follows the app through the loading screen back to
 * the main menu. It then checks that the menu's buttons are drawn again and that a second, blue
 * photo still opens in the editor. Each stage waits on a condition of the shared anime object
 * before the next tap.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;

import app.screen3.LoadingScreen;
import input.ChainedInputProcessor;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class LeaveEditorTest {

    @Test
    public void homeLeadsThroughLoadingBackToTheMenuWhichOpensTheNextPhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.RED);
            app.tap("Home");
            assertTrue(app.anime.getScreen() instanceof LoadingScreen);
            // Both must hold before the menu is checked: the main screen is current, and the input
            // processor is no longer a ChainedInputProcessor.
            app.runUntil(() -> app.anime.getScreen() == app.anime.getMainScreen()
                    && !(Gdx.input.getInputProcessor() instanceof ChainedInputProcessor), 6);
            assertEquals(Anime.Ty.H, app.anime.getState());
            // the menu, its atlases loaded again, shows its buttons: Camera's green at its place
            int camera = AppDriver.pixel(app.screenshot("menu-again"), 120, 134);
            // The pixel is read as RGBA8888, so bits 16 to 23 are green and the top byte is red;
            // green must beat red by more than 20, as with green 180 and red 100.
            assertTrue((camera >>> 16 & 0xff) > (camera >>> 24) + 20);

            app.openPhoto("second.jpg", AppDriver.bitmap(1433, 955, Color.BLUE)); // a name of its own: Glide caches by uri
            Pixmap editor = app.screenshot("second-photo");
            int middle = editor.getPixel(AppDriver.WIDTH / 2, AppDriver.HEIGHT / 2);
            // Blue, in bits 8 to 15, must be above 200 and red under 40.
            assertTrue((middle >>> 8 & 0xff) > 200 && (middle >>> 24) < 40);
        }
    }
}
