/*
 * Checks StatusChecks through Robolectric shadows. Ads are allowed only while the active network
 * has the internet capability, and the camera check follows the FEATURE_CAMERA_ANY flag of the
 * package manager.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class StatusChecksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adsNeedAnActiveNetworkThatReachesTheInternet() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = Shadows.shadowOf(manager);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the network that getActiveNetwork reports, which is the
        // one canShowAds looks up.
        shadow.setNetworkCapabilities(manager.getActiveNetwork(), internet);
        assertTrue(StatusChecks.canShowAds(context));

        // An empty capability set lacks NET_CAPABILITY_INTERNET, so ads must be off even though a
        // network is still active.
        shadow.setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        assertFalse(StatusChecks.canShowAds(context));

        // With no active network info the check must also return false, whichever SDK branch
        // canShowAds takes.
        shadow.setActiveNetworkInfo(null);
        assertFalse(StatusChecks.canShowAds(context));
    }

    @Test
    public void theCameraIsOfferedOnlyWhenTheDeviceHasOne() {
        // Each flag is set explicitly, so the result does not depend on the default features of
        // the test device.
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        assertTrue(StatusChecks.isEnabled(context));
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        assertFalse(StatusChecks.isEnabled(context));
    }
}
