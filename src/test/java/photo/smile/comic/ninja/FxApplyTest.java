package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import app.core.ImageExporter;
import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** FX panel (toolbar "Fx"): a name from the names row sets the effect; go, yes: the photo drawn through it becomes the photo. */
@RunWith(GlTestRunner.class)
public class FxApplyTest {

    @Test
    public void photoDrawnThroughTheEffectBecomesThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            app.tap("Fx");
            app.run(1f);
            assertEquals(Anime.Ty.SHADER_MENU, GameState.getInstance().animeState.getState());
            app.tap("Overlay"); // the panel's button shows the names row
            app.run(1f);
            app.tap("Rose"); // normal brightness and contrast, colours 60 % towards grey
            app.run(0.5f);
            app.tap(430, 755); // go
            app.run(1f);
            app.tap("Yes");
            app.run(2f);
            app.screenshot("fx-applied");

            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            assertEquals(1433, photo.getWidth());
            Color c = new Color(app.pixels(photo).getPixel(716, 477));
            // (200, 60, 60) has brightness 102; 40 % of its colour is left: about (141, 85, 85)
            assertEquals(141 / 255f, c.r, 0.04f);
            assertEquals(85 / 255f, c.g, 0.04f);
            assertEquals(85 / 255f, c.b, 0.04f);
        }
    }

    @Test
    public void portraitPhotoFitsThePanelsWidth() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1200, 1600, android.graphics.Color.rgb(200, 60, 60)); // 3:4, a little wider than the panel
            app.tap("Fx");
            app.run(1f);
            float width = app.onGl(() -> app.anime.getEditScreen().getTrophyPanel().getGameView().getView().getBackground().getWidth());
            assertEquals(ImageExporter.panelOffsetX, width, 0.5f);
        }
    }
}
