/*
 * Opens the rating dialog from the main menu twice and takes both branches. With five stars,
 * Submit closes the dialog and starts a VIEW intent for this package's store page. With three
 * stars, Submit shows a "Tell us" alert whose Contact button starts a SENDTO mail intent. Star and
 * button views are found by DrawableIds.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.dialog3.RatingDialog;
import app.ui2.DrawableIds;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GlTestRunner.class)
public class RateAppTest {

    @Test
    public void fiveStarsOpenTheStoreFewerAskWhy() {
        try (AppDriver app = AppDriver.start()) {
            Dialog rating = openRating(app);
            rating.findViewById(DrawableIds.icon17).performClick(); // fifth star
            rating.findViewById(DrawableIds.icon12).performClick(); // Submit
            // Submitting with five stars closes the dialog before the store intent is read from
            // the shadow activity.
            assertFalse(rating.isShowing());
            Intent store = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=photo.smile.comic.ninja", store.getDataString());

            app.run(0.3f); // the menu takes taps again after 0.2 s
            rating = openRating(app);
            rating.findViewById(DrawableIds.icon17).performClick();
            // Tapping the third star after the fifth lowers the rating to three, which leads
            // Submit to the alert instead of the store.
            rating.findViewById(DrawableIds.icon15).performClick(); // back to three stars
            rating.findViewById(DrawableIds.icon12).performClick();
            AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(why.isShowing());
            assertEquals("Tell us", Shadows.shadowOf(why).getTitle().toString());
            why.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Contact
            // Running the main looper's pending tasks lets the Contact click take effect before
            // the started activity is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent mail = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The mail intent carries "mailto:" with no address.
            assertEquals("mailto:", mail.getDataString());
        }
    }

    /**
     * Taps Continue and returns the dialog now shown, failing unless it is a RatingDialog that is
     * showing.
     */
    private static Dialog openRating(AppDriver app) {
        app.tap(360, 58); // the main menu's Continue button
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        return rating;
    }
}
