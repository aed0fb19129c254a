/*
 * Shows a CreditDialog over a Robolectric activity and checks that clicking the button with id
 * DrawableIds.icon3 in its layout closes it.
 */
package app.dialog3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import app.ui2.DrawableIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreditDialogTest {

    @Test
    public void closeButtonOfItsLayoutDismissesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CreditDialog dialog = new CreditDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        Button close = dialog.findViewById(DrawableIds.icon3);
        close.performClick();
        // Runs the tasks queued on the main looper so that a posted dismissal has happened before
        // the check.
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
    }
}
