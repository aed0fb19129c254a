/*
 * Opens the red and blue halves photo from a fresh start and checks the home panel's state and the
 * photo's size. It also checks the colours on both sides and that the bottom bar and tool strip
 * show.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class HomePanelTest {

    @Test
    public void showsThePickedPhotoWithItsBars() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openHalves();
            assertEquals(Anime.Ty.BANDAU_MENU, app.anime.getState());
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            // The frame buffer's texture keeps the picked photo's exact size, so the photo is
            // shown unscaled.
            assertEquals(AppDriver.PHOTO_WIDTH, photo.getWidth());
            assertEquals(AppDriver.PHOTO_HEIGHT, photo.getHeight());
            assertTrue(AppDriver.near(app.colourOnScreen("home-photo", 100), Color.RED));
            assertTrue(AppDriver.near(app.colourOnScreen("home-photo", AppDriver.WIDTH - 100), Color.BLUE));
            // the bottom bar and the tool strip have slid in
            app.find("Save");
            app.find("Crop");
        }
    }
}
