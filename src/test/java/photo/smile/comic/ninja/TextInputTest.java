/*
 * Opens a gray photo in the Text tool and works the text input dialog that the panel's Text button
 * raises. It checks that over-long input is cut to `FileUtils.CONST_LETTER_LIMIT` with a toast and
 * a full counter, that whitespace-only input is refused, and that real input reaches the sticker's
 * `FontLabel`. `ask` and `ok` wrap the opening and confirming of the Android dialog, which
 * Robolectric shadows.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.util.FileUtils;
import app.widget2.FontLabel;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(GlTestRunner.class)
public class TextInputTest {

    @Test
    public void theTextToolsInputDialogKeepsWithinTheLimitAndSetsTheText() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.GRAY);
            app.openTool("Text");
            app.run(1.5f);
            // The label is found by its default text before any edit, and that same object is
            // checked later to see the text change.
            FontLabel sticker = (FontLabel) app.find("ENTER TEXT HERE");

            AlertDialog input = ask(app);
            // The dialog's content view holds the counter as child 0 and the edit field as child
            // 1.
            EditText text = (EditText) ((ViewGroup) Shadows.shadowOf(input).getView()).getChildAt(1);
            TextView counter = (TextView) ((ViewGroup) Shadows.shadowOf(input).getView()).getChildAt(0);
            assertEquals("ENTER TEXT HERE", text.getText().toString());
            // Setting limit + 20 characters at once shows that the field itself trims the input as
            // it is set, before any Ok.
            text.setText("x".repeat(FileUtils.CONST_LETTER_LIMIT + 20));
            assertEquals(FileUtils.CONST_LETTER_LIMIT, text.length());
            assertEquals("Exceeded " + FileUtils.CONST_LETTER_LIMIT + " characters!", ShadowToast.getTextOfLatestToast());
            // The counter reads "current / limit " with a trailing space, so a full field shows
            // the limit on both sides.
            assertEquals(FileUtils.CONST_LETTER_LIMIT + " / " + FileUtils.CONST_LETTER_LIMIT + " ", counter.getText().toString());

            // Three spaces count as empty: the dialog refuses them with a toast and leaves the
            // label at its default text.
            text.setText("   ");
            ok(app, input);
            assertEquals("Please enter text !", ShadowToast.getTextOfLatestToast());
            assertEquals("ENTER TEXT HERE", sticker.getText().toString());

            // A new dialog is fetched, because the refused one is not reused.
            input = ask(app);
            ((EditText) ((ViewGroup) Shadows.shadowOf(input).getView()).getChildAt(1)).setText("Hello");
            ok(app, input);
            assertEquals("Hello", sticker.getText().toString());
        }
    }

    /**
     * Taps the panel's Text button, lets it settle, and checks by the title "Input" that the
     * latest dialog is the text prompt.
     */
    private static AlertDialog ask(AppDriver app) {
        app.tap("Text"); // the text panel's Text button
        app.run(0.3f);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Input", Shadows.shadowOf(input).getTitle().toString());
        return input;
    }

    private static void ok(AppDriver app, AlertDialog input) {
        input.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // the dialog's only button, "Ok"
        // Idling the main looper runs the tasks the click posted, and the frames that follow let
        // the GL side apply the text; both are needed before the label is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.run(1f);
    }
}
