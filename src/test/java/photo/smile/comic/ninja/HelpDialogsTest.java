/*
 * Follows the eyes tool's help dialogs. The first step appears on its own after tapping Eyes and
 * closes with its Next view, and Help ? shows that same dialog object again. After 2-eyes and the
 * eye bar's Next, the second step appears and closes with its own view.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;

import app.dialog3.DetectEyesDialog;
import app.dialog3.SetSizeDialog;
import app.ui2.DrawableIds;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GlTestRunner.class)
public class HelpDialogsTest {

    @Test
    public void theEyesToolShowsItsFirstStepAndHelpShowsItAgain() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.GRAY);
            app.tap("Eyes");
            // The dialog can appear some frames after the tap, so the app runs until it is the
            // latest dialog, with a limit of 5.
            app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DetectEyesDialog, 5);
            Dialog step1 = ShadowDialog.getLatestDialog();
            assertTrue(step1.isShowing());
            step1.findViewById(DrawableIds.icon7).performClick(); // Next
            assertFalse(step1.isShowing());

            app.run(1f);
            app.tap("Help ?");
            app.run(0.5f);
            // Help reuses the first dialog instance rather than showing a new one.
            assertSame(step1, ShadowDialog.getLatestDialog());
            assertTrue(step1.isShowing());
            step1.findViewById(DrawableIds.icon7).performClick();

            app.tap("2-eyes");
            app.run(1f);
            app.tap("Next"); // the eye bar's Next leads to step 2
            app.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SetSizeDialog, 5);
            Dialog step2 = ShadowDialog.getLatestDialog();
            assertTrue(step2.isShowing());
            step2.findViewById(DrawableIds.icon8).performClick();
            assertFalse(step2.isShowing());
        }
    }
}
