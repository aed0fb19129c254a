/*
 * Each test opens the editor with one red sticker selected, opens one tool of the strip through
 * withTool, works that tool's dialog, and reads the screen pixel at the sticker's middle. Colours
 * are checked as loose ranges on the red, green and blue channels, because blending and filtering
 * shift exact values. The pixel's hex goes into the assertion message. The blend tests rely on the
 * photo under the sticker being blue.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static photo.smile.comic.ninja.StickerSteps.b;
import static photo.smile.comic.ninja.StickerSteps.g;
import static photo.smile.comic.ninja.StickerSteps.r;
import static photo.smile.comic.ninja.StickerSteps.red;

import app.dialog.ColorAdjustDialog;
import app.dialog.ImageSelector;
import app.dialog.OptionsDialog;
import app.dialog.SliderDialog;
import app.dialog2.ColorPickerDialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import ui.SkinnedSlider;

/**
 * The colour and effect tools of the strip change how the selected (red) sticker is drawn.
 * The sticker's middle is at the screen's (240, 365).
 */
@RunWith(GlTestRunner.class)
public class StickerEffectsTest {

    /**
     * The caller owns the returned StickerSteps and must close it, which each test does with
     * try-with-resources. The sticker is touched first so the tool strip is showing when tapTool
     * taps into it.
     */
    private static StickerSteps withTool(int tool) throws Exception {
        StickerSteps s = StickerSteps.open();
        s.addSticker(1);
        s.touchSticker();
        s.tapTool(tool);
        return s;
    }

    @Test
    public void brightnessSliderLightensAndDarkens() throws Exception {
        try (StickerSteps s = withTool(4)) {
            Slider slider = AppDriver.find(s.dialog(SliderDialog.class), Slider.class, 0);
            // Setting the slider to 1 brightens fully, pushing red near its maximum and green and
            // blue well above half.
            s.tapSlider(slider, 1);
            int light = s.app.screenPixel(240, 365);
            assertTrue(Integer.toHexString(light), r(light) > 0xf0 && g(light) > 0x90 && b(light) > 0x90);
            // At 0 the same slider darkens, dropping red below 0x90 and green almost to zero.
            s.tapSlider(slider, 0);
            int dark = s.app.screenPixel(240, 365);
            assertTrue(Integer.toHexString(dark), r(dark) < 0x90 && g(dark) < 0x10);
        }
    }

    /** Hue and black-and-white each act only while their box is ticked, by their slider's value. */
    @Test
    public void hueAndBlackAndWhite() throws Exception {
        try (StickerSteps s = withTool(7)) {
            ColorAdjustDialog dialog = s.dialog(ColorAdjustDialog.class);
            // Ticking HUE alone changes nothing while its slider is still at 0.
            s.app.tap("HUE");
            assertTrue("a hue turn of 0 leaves the colour", red(s.app.screenPixel(240, 365)));
            // Half a turn of hue moves red to its opposite, cyan, which has low red and high green
            // and blue.
            s.tapSlider(AppDriver.find(dialog, Slider.class, 0), 1); // half a turn
            int turned = s.app.screenPixel(240, 365);
            assertTrue(Integer.toHexString(turned), r(turned) < 0x60 && g(turned) > 0x90 && b(turned) > 0x90);
            s.app.tap("B&W");
            // The second slider sets the black-and-white strength. At full strength the channels
            // come close together, with red allowed slightly above green and green close to blue.
            s.tapSlider(AppDriver.find(dialog, Slider.class, 1), 1);
            int grey = s.app.screenPixel(240, 365);
            assertTrue(Integer.toHexString(grey), r(grey) - g(grey) < 0x40 && Math.abs(g(grey) - b(grey)) < 0x10);
            s.app.tap("B&W"); // off again
            assertTrue(red(s.app.screenPixel(240, 365)));
        }
    }

    @Test
    public void lightBlendAddsTheStickerToThePhoto() throws Exception {
        try (StickerSteps s = withTool(10)) {
            // Blend modes are picked by their label text, and the short run lets the change
            // render.
            s.app.tap("[4]\nLight");
            s.app.run(0.3f);
            int added = s.app.screenPixel(240, 365); // red sticker + blue photo
            // With additive blending, red comes from the sticker and blue from the photo, so both
            // stay high.
            assertTrue(Integer.toHexString(added), r(added) > 0xc0 && b(added) > 0xc0);
        }
    }

    @Test
    public void mix2BlendMultipliesTheStickerIntoThePhoto() throws Exception {
        try (StickerSteps s = withTool(10)) {
            s.app.tap("[3]\nMix2");
            s.app.run(0.3f);
            int mixed = s.app.screenPixel(240, 365); // red sticker x blue photo + blue photo
            // Red times blue is near zero in red, so only the photo's blue stays high.
            assertTrue(Integer.toHexString(mixed), r(mixed) < 0x40 && b(mixed) > 0xc0);
        }
    }

    @Test
    public void colourDialogClosesByItsExitButton() throws Exception {
        try (StickerSteps s = withTool(7)) {
            ColorAdjustDialog dialog = s.dialog(ColorAdjustDialog.class);
            // The dialog's last child is its group of buttons, and index 1 in that group is the
            // exit button.
            Group buttons = (Group) dialog.getChildren().peek();
            s.app.tap(buttons.getChildren().get(1));
            s.app.run(0.3f);
            assertFalse(dialog.hasParent());
        }
    }

    @Test
    public void pickedColourTintsTheSticker() throws Exception {
        try (StickerSteps s = withTool(12)) {
            ColorPickerDialog dialog = s.dialog(ColorPickerDialog.class);
            // The slider takes a fraction of its range. Tapping the preview afterwards applies the
            // chosen colour to the sticker.
            s.tapSlider(AppDriver.find(dialog, SkinnedSlider.class, 0), 0.6f); // a blue hue
            s.app.tap(AppDriver.find(dialog, Stack.class, 0)); // the preview takes the colour
            s.app.run(0.3f);
            int tinted = s.app.screenPixel(240, 365);
            // A blue tint leaves almost no red, so the pixel must also fail the red test.
            assertTrue(Integer.toHexString(tinted), r(tinted) < 0x20 && !red(tinted));
        }
    }

    @Test
    public void invertEffectInvertsTheSticker() throws Exception {
        try (StickerSteps s = withTool(13)) {
            // The invert option is the image selector's third thumbnail.
            Actor invert = AppDriver.find(s.dialog(OptionsDialog.class), ImageSelector.class, 0).thumbnailThree;
            s.app.tap(invert);
            s.app.run(0.3f);
            int inverted = s.app.screenPixel(240, 365);
            // Inverting pure red gives cyan: low red, high green and blue.
            assertTrue(Integer.toHexString(inverted), r(inverted) < 0x40 && g(inverted) > 0xa0 && b(inverted) > 0xa0);
        }
    }
}
