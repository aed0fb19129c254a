/*
 * Starts the app, runs one second of frames, and checks that the splash has by then handed over to
 * the main menu as the current screen.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertSame;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class LaunchTest {

    @Test
    public void startsThroughTheSplashToTheMainMenu() {
        try (AppDriver app = AppDriver.start()) {
            app.run(1f);
            app.screenshot("main-menu");
            assertSame(app.anime.getMainScreen(), app.anime.getScreen());
        }
    }
}
