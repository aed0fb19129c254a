/*
 * Opens a green photo and leaves the editor through Home, waiting for the main screen. It then
 * opens the red and blue halves photo and checks that the editor shows it.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class HomeButtonTest {

    @Test
    public void homeLeavesForTheMainMenuWhichOpensTheNextPhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.GREEN);
            app.tap("Home");
            app.run(0.5f);
            assertEquals(Anime.Ty.LO, app.anime.getState()); // "Loading..." while the editor lets go of the photo
            // The main screen only becomes current after loading, so the test waits for it with a
            // limit of 10.
            app.runUntil(() -> app.anime.getScreen() == app.anime.getMainScreen(), 10);
            assertEquals(Anime.Ty.H, app.anime.getState());

            app.run(1.5f); // the menu fades in
            app.openHalves();
            assertSame(app.anime.getEditScreen(), app.anime.getScreen());
            // Red 100 px from the left edge and blue 100 px from the right edge show the new photo
            // replaced the green one.
            assertTrue(AppDriver.near(app.colourOnScreen("home-again", 100), Color.RED));
            assertTrue(AppDriver.near(app.colourOnScreen("home-again", AppDriver.WIDTH - 100), Color.BLUE));
        }
    }
}
