/*
 * Opens a grey 1433x955 photo and taps Share. It then checks that a chooser wrapping a send intent
 * carries the app's store page as its text.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

@RunWith(GlTestRunner.class)
public class ShareTest {

    @Test
    public void shareOffersTheAppsStorePage() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, Color.GRAY);
            app.tap("Share");
            // Half a second of frames lets the tap be handled before the started activity is read.
            app.run(0.5f);
            Intent chooser = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser's EXTRA_INTENT is the send intent that the user picks an app for.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=photo.smile.comic.ninja", send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
