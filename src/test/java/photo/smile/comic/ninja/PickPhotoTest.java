/*
 * Picks a 300 by 200 red photo from the gallery and checks that the editor becomes the current
 * screen and that its frame-buffer texture keeps the photo's aspect ratio.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;

import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class PickPhotoTest {

    @Test
    public void galleryPhotoOpensInTheEditor() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(300, 200, Color.RED);
            app.screenshot("editor-home");
            assertSame(app.anime.getEditScreen(), app.anime.getScreen());
            // the picked photo (3:2) is the editor's photo; Glide fits it to the launcher's size limit
            Texture shown = GameState.getInstance().frameBuffer.getTexture();
            // Only the ratio is compared: 300 by 200 gives 1.5, which any uniform scaling keeps,
            // within 0.01.
            assertEquals(1.5f, shown.getWidth() / (float) shown.getHeight(), 0.01f);
        }
    }
}
