/*
 * Opens a grey photo, adds a text sticker with the Text tool and opens its colour picker. It then
 * taps the red end of the hue slider and the preview. The sticker must turn red and the picker
 * must leave the stage.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.dialog2.ColorPickerDialog;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class ColorPickTest {

    @Test
    public void thePickedHueColoursTheTextAndThePickerCloses() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.GRAY);
            app.openTool("Text");
            app.run(1.5f);
            // Taken while its placeholder text still shows, so the same actor's colour can be read
            // after the picker closes.
            Actor sticker = app.find("ENTER TEXT HERE");
            app.tap("Color");
            app.run(1f);
            ColorPickerDialog picker = app.find(ColorPickerDialog.class);
            assertNotNull(picker);
            // Fixed screen points, y down, on the 480x800 surface: they match the picker only as
            // it is laid out now.
            app.tap(16, 560); // the hue slider's red end
            app.tap(240, 495); // the preview
            app.run(0.5f);
            assertEquals(1f, sticker.getColor().r, 0.05f);
            assertEquals(0f, sticker.getColor().g, 0.05f);
            assertEquals(0f, sticker.getColor().b, 0.05f);
            assertFalse(picker.hasParent());
        }
    }
}
