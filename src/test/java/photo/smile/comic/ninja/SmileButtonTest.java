/*
 * Taps the main menu's Smile button by its screen position and checks that it starts a view intent
 * for the developer's store page.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

@RunWith(GlTestRunner.class)
public class SmileButtonTest {

    @Test
    public void smileOpensTheDevelopersStorePage() {
        try (AppDriver app = AppDriver.start()) {
            app.tap(120, 58); // the main menu's Smile button
            // Robolectric records started activities instead of launching them, and this takes the
            // one the tap started.
            Intent store = Shadows.shadowOf(app.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", store.getDataString());
        }
    }
}
