package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;

import app.dialog3.DetectEyesDialog;
import app.dialog3.RatingDialog;
import app.ui2.DrawableIds;
import game.core.OptionsStore;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GlTestRunner.class)
public class HudTest {

    @Test
    public void helpShowsTheEyesToolsFirstStep() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.RED);
            app.tap("Eyes");
            app.waitForEditor(Anime.Ty.THOAICHON3, 5);
            app.run(1f);
            // the tool shows its first step on its own; the user reads it and goes on
            Dialog help = ShadowDialog.getLatestDialog();
            assertTrue(help instanceof DetectEyesDialog);
            help.findViewById(DrawableIds.icon7).performClick(); // Next
            assertFalse(help.isShowing());
            app.tap("Help ?");
            app.run(0.5f);
            assertTrue(help.isShowing());
            // the tap went through the pulse over Help, which stops the first step showing on its own
            assertFalse(new OptionsStore().isSoundEnabled());
        }
    }

    @Test
    public void rateShowsTheRatingDialog() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.RED);
            app.tap(app.find("Share").getParent().getChildren().get(1)); // the rate star, between Help and Share
            app.run(0.5f);
            Dialog rating = ShadowDialog.getLatestDialog();
            assertTrue(rating instanceof RatingDialog);
            assertTrue(rating.isShowing());
        }
    }

    /** The FX and overlay panels take the hud's input while they are open and hand it back on the way home. */
    @Test
    public void rateAnswersAfterAVisitToFxAndToOverlay() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.RED);
            for (String tool : new String[] {"Fx", "Overlay"}) {
                app.tap(tool);
                app.run(1f);
                app.tap(46, 755); // cancel
                app.run(1f);
                app.tap("Yes");
                app.run(2f);
                app.tap(app.find("Share").getParent().getChildren().get(1)); // the rate star
                app.run(0.5f);
                Dialog rating = ShadowDialog.getLatestDialog();
                assertTrue(tool, rating instanceof RatingDialog && rating.isShowing());
                rating.dismiss();
            }
        }
    }

    @Test
    public void shareOffersTheAppsStorePage() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(AppDriver.PHOTO_WIDTH, AppDriver.PHOTO_HEIGHT, Color.RED);
            while (Shadows.shadowOf(app.activity).getNextStartedActivity() != null) {
                // drops the gallery's picker, started on the way here
            }
            app.tap("Share");
            app.run(0.5f);
            Intent chooser = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.activity.getPackageName()));
        }
    }
}
