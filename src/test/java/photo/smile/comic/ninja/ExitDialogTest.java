package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import app.dialog3.ExitDialog;
import app.links.StoreLinks;
import app.ui2.DrawableIds;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GlTestRunner.class)
public class ExitDialogTest {

    @Test
    public void backKeyAtTheMainMenuAsksToExit() {
        try (AppDriver app = AppDriver.start()) {
            Dialog exit = pressBack(app);
            exit.findViewById(DrawableIds.icon1).performClick(); // Close
            assertFalse(exit.isShowing());

            exit = pressBack(app);
            exit.findViewById(DrawableIds.icon5).performClick(); // Store
            assertFalse(exit.isShowing());
            Intent store = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(StoreLinks.storeUrl, store.getDataString());
            // Exit ends the process (System.exit), which a test cannot take part in
        }
    }

    /** The back key through libGDX's view, which gives it to the menu on the next frame; the dialog it opens. */
    private static Dialog pressBack(AppDriver app) {
        app.pressBack();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        return exit;
    }
}
