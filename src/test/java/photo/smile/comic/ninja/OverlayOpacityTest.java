package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Overlay panel: "Adjust" shows the opacity slider; the applied photo has the frame at that opacity. */
@RunWith(GlTestRunner.class)
public class OverlayOpacityTest {

    @Test
    public void frameIsAppliedAtTheChosenOpacity() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, android.graphics.Color.rgb(200, 60, 60));
            app.tap("Overlay");
            app.run(1f);
            app.tap("Overlay");
            app.run(1f);
            app.tap(350, 285); // the blue frame, at full opacity
            app.run(0.5f);
            app.tap("Adjust");
            app.run(0.5f);
            app.drag(445, 685, 240, 685, 10); // the slider's knob from the right end to the middle
            app.run(0.5f);
            app.screenshot("overlay-opacity");
            app.tap(430, 755); // go
            app.run(1f);
            app.tap("Yes");
            app.run(2f);

            assertEquals(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            Texture photo = GameState.getInstance().frameBuffer.getTexture();
            Color edge = new Color(app.pixels(photo).getPixel(20, 477));
            // half way between the frame's blue (about 0.16, 0.67, 0.89) and the photo's red (0.78, 0.24, 0.24)
            assertTrue("frame half seen on the photo: " + edge, edge.r > 0.35f && edge.r < 0.65f && edge.b > 0.4f && edge.b < 0.75f);
        }
    }
}
