/*
 * Gives the active network the internet capability before the app starts. It then checks that the
 * banner is gone at the main menu and visible once a photo is in the editor.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(GlTestRunner.class)
public class BannerTest {

    @Test
    public void onlineTheBannerIsHiddenAtTheMenuAndShownInTheEditor() throws Exception {
        // Set before AppDriver.start, so the network already reports internet while the launcher
        // starts up.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), internet);
        try (AppDriver app = AppDriver.start()) {
            assertEquals(View.GONE, app.activity.adView.getVisibility());
            // openPhoto already runs one second of frames after the editor shows; with the half
            // second below that makes 1.5 s, past the editor's 1 s wait before it asks for the
            // banner.
            app.openPhoto(1433, 955, Color.GRAY);
            app.run(0.5f); // the editor asks for the banner 1 s after it shows
            assertEquals(View.VISIBLE, app.activity.adView.getVisibility());
        }
    }
}
