/*
 * Taps Gallery on the main menu without the camera permission, then checks the permission request,
 * the toast shown on denial, and that after the grant the same tap starts the system photo picker.
 * Request code 333 ties the started activity to the permission request.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(GlTestRunner.class)
public class PermissionsTest {

    @Test
    public void theGalleryWaitsForTheCameraPermission() {
        try (AppDriver app = AppDriver.start()) {
            ShadowActivity shadow = Shadows.shadowOf(app.activity);
            app.tap(360, 170); // Gallery, without the permission: the request starts, not the picker
            // The first activity started for a result carries code 333, and the following null
            // shows that no picker was started alongside it.
            assertEquals(333, shadow.getNextStartedActivityForResult().requestCode);
            assertNull(shadow.getNextStartedActivityForResult());
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertEquals(333, request.requestCode);
            assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions); // API 33 and up

            // Denial is delivered straight to the activity's callback, which answers with the
            // toast checked next.
            app.activity.onRequestPermissionsResult(333, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals("Enable permissions in Settings/Apps/FoxEyes", ShadowToast.getTextOfLatestToast());

            // The grant is made in the shadow application; the half-second run gives the menu time
            // to take taps again before the second Gallery tap.
            Shadows.shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            app.run(0.5f);
            app.tap(360, 170);
            Intent picker = shadow.getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_PICK_IMAGES, picker.getAction());
        }
    }
}
