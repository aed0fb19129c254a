/*
 * Opens the eyes panel and, without placing eyes, leaves it through Home and the confirm dialog.
 * It then checks that the home panel still holds the very same photo texture, with its colour
 * unchanged.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The nut bar's Home and "Yes" leave the eyes panel; the photo stays as it was. */
@RunWith(GlTestRunner.class)
public class EyesBackHomeTest {

    @Test
    public void homeLeavesThePhotoUnchanged() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            EyesSteps.open(app);
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            EyesSteps.tapAndWait(app, "Home");
            // Home first opens a confirm dialog, state THOAI1; only Yes leaves the panel.
            assertEquals(Anime.Ty.THOAI1, GameState.getInstance().animeState.getState());
            EyesSteps.tapAndWait(app, "Yes");
            app.run(1f);

            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            assertTrue(app.shows("Save"));
            assertSame(photo, GameState.getInstance().frameBuffer.getTexture());
            Pixmap pixels = app.pixels(photo);
            // PHOTO is an Android ARGB int; shifting it left by 8 and setting the low byte gives
            // the RGBA layout that Pixmap.getPixel returns. differ compares only the red, green
            // and blue bytes.
            assertFalse(EyesSteps.differ(pixels.getPixel(photo.getWidth() / 4, photo.getHeight() / 2), EyesSteps.PHOTO << 8 | 0xff, 12));
        }
    }
}
