/*
 * Applies the Rose effect in the FX panel, then cancels twice. After No, the panel and the effect
 * stay on screen. After Yes, the home panel shows the original photo texture with its red colour.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** FX panel: cancel asks first; "No" goes back to the panel, "Yes" leaves the photo as it was. */
@RunWith(GlTestRunner.class)
public class FxCancelTest {

    @Test
    public void cancelKeepsThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            // Kept to check by identity at the end that cancelling put no new texture in the frame
            // buffer.
            Texture before = GameState.getInstance().frameBuffer.getTexture();
            app.tap("Fx");
            app.run(1f);
            app.tap("Overlay");
            app.run(1f);
            app.tap("Rose");
            app.run(0.5f);

            app.tap(46, 755); // cancel
            app.run(1f);
            app.tap("No");
            app.run(1f);
            assertEquals(Anime.Ty.SHADER_MENU, GameState.getInstance().animeState.getState());
            app.find("Adjust"); // the panel's menu is back
            // The photo's red is 200/255, about 0.78; through Rose it drops to about 141/255,
            // 0.55, so a value under 0.65 means the effect is still on screen.
            assertTrue("effect still shown", new Color(AppDriver.pixel(app.screenshot("fx-no"), 240, 300)).r < 0.65f);

            app.tap(46, 755);
            app.run(1f);
            app.tap("Yes");
            app.run(2f);
            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            assertSame(before, GameState.getInstance().frameBuffer.getTexture());
            Color c = new Color(AppDriver.pixel(app.screenshot("fx-cancelled"), 240, 300));
            // The photo's own red is about 0.78 and its green is 60/255, about 0.24.
            assertTrue("the home panel shows the photo as it was: " + c, c.r > 0.7f && c.g < 0.3f);
        }
    }
}
