package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.dialog.ViewModeDialog;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The selected sticker is blurred (box blur at the largest size), or left as it was. */
@RunWith(GlTestRunner.class)
public class StickerBlurTest {

    /** How sharp the sticker is drawn: the largest red step between neighbours along a row through its arms. */
    private static int sharpness(StickerSteps s) {
        s.app.frame();
        Pixmap shot = s.app.onGl(() -> Pixmap.createFromFrameBuffer(0, 0, AppDriver.WIDTH, AppDriver.HEIGHT));
        int steepest = 0;
        int y = AppDriver.HEIGHT - 1 - 330;
        for (int x = 60; x < 420; x++) {
            steepest = Math.max(steepest, Math.abs(StickerSteps.r(shot.getPixel(x + 1, y)) - StickerSteps.r(shot.getPixel(x, y))));
        }
        shot.dispose();
        return steepest;
    }

    /** Blurs at size 30 and taps done (2) or cancel (4) of the blur dialog. */
    private static void blur(StickerSteps s, int button) {
        s.touchSticker();
        s.tapTool(11);
        assertEquals(Anime.Ty.STICKER_BLUR, GameState.getInstance().animeState.getState());
        ViewModeDialog dialog = s.dialog(ViewModeDialog.class);
        s.tapSlider(AppDriver.find(dialog, Slider.class, 0), 1);
        s.app.tap(dialog.getChildren().get(button));
        s.app.run(1f);
        assertEquals(Anime.Ty.STICKER_MENU, GameState.getInstance().animeState.getState());
    }

    @Test
    public void doneBlursTheSticker() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            int sharp = sharpness(s);
            blur(s, 2);
            assertTrue(sharpness(s) + " / " + sharp, sharpness(s) < sharp * 0.5f);
            assertTrue("still red inside", StickerSteps.red(s.app.screenPixel(240, 365)));
        }
    }

    @Test
    public void cancelKeepsItSharp() throws Exception {
        try (StickerSteps s = StickerSteps.open()) {
            s.addSticker(1);
            int sharp = sharpness(s);
            blur(s, 4);
            assertEquals(sharp, sharpness(s), sharp * 0.15f);
        }
    }
}
