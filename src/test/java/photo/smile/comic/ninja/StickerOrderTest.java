package photo.smile.comic.ninja;

import static org.junit.Assert.assertTrue;

import app.dialog.NavButtons;

import com.badlogic.gdx.scenes.scene2d.Group;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The selected sticker goes behind the one under it, and forward again. */
@RunWith(GlTestRunner.class)
public class StickerOrderTest {

    @Test
    public void selectedStickerGoesBackAndForward() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1); // red star
            s.addSticker(2); // green star over it
            assertTrue(StickerSteps.green(s.app.screenPixel(240, 365)));
            s.touchSticker();
            s.tapTool(2);
            assertTrue("sent back", StickerSteps.red(s.app.screenPixel(240, 365)));
            NavButtons nav = s.dialog(NavButtons.class);
            s.app.tap(((Group) nav).getChildren().get(1)); // its next button
            s.app.run(0.6f);
            assertTrue("brought forward", StickerSteps.green(s.app.screenPixel(240, 365)));
        }
    }
}
