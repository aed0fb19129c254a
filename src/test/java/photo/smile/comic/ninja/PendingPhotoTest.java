package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Pixmap;

import app.ui2.AnimeFragment;
import mesa.GlTestRunner;
import mesa.MesaGL;

import java.io.OutputStream;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(GlTestRunner.class)
public class PendingPhotoTest {

    /**
     * Android may recreate the activity while the camera app is in front. The shot then waits
     * until the restarted app is at its main menu, and opens from there.
     */
    /**
     * FileProvider keeps the roots it read in a static map, and Robolectric gives each test new
     * app folders in the same class loader: roots cached by an earlier test would not hold this
     * test's camera file. Could move to AppDriver.
     */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void aShotThatArrivesAfterARestartOpensFromTheMainMenu() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            Shadows.shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Shadows.shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
            app.tap(120, 172); // Camera
            ShadowActivity.IntentForResult camera = Shadows.shadowOf(app.activity).getNextStartedActivityForResult();
            Bitmap shot = Bitmap.createBitmap(1638, 1092, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.GREEN);
            Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream stream = app.activity.getContentResolver().openOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }

            app.controller.recreate();
            AndroidLauncher again = app.controller.get();
            again.getActivityResultRegistry().dispatchResult(camera.requestCode, Activity.RESULT_OK, null);
            Anime anime = ((AnimeFragment) again.getSupportFragmentManager().getFragments().get(0)).getAnime();
            try (Restarted gl = new Restarted(app, again)) {
                long end = System.nanoTime() + 15_000_000_000L;
                while (anime.getScreen() == null || anime.getScreen() != anime.getEditScreen()) {
                    assertTrue("the shot did not open", System.nanoTime() < end);
                    gl.frame();
                }
                for (int i = 0; i < 30; i++) gl.frame();
                int middle = app.onGl(() -> Pixmap.createFromFrameBuffer(0, 0, AppDriver.WIDTH, AppDriver.HEIGHT))
                        .getPixel(AppDriver.WIDTH / 2, AppDriver.HEIGHT / 2);
                assertTrue((middle >>> 16 & 0xff) > 200 && (middle >>> 24) < 40);
            }
        }
    }

    /**
     * The recreated activity's libGDX view, rendered on the driver's GL thread with a GL context
     * of its own, as AppDriver does for the first one. Could move to AppDriver.
     */
    private static final class Restarted implements AutoCloseable {
        private final AppDriver app;
        private final AndroidGraphics graphics;
        private final MesaGL mesa;
        private final GL10 gl10;

        Restarted(AppDriver app, AndroidLauncher activity) {
            this.app = app;
            graphics = (AndroidGraphics) ((AnimeFragment) activity.getSupportFragmentManager().getFragments().get(0)).getGraphics();
            mesa = app.onGl(() -> MesaGL.create(AppDriver.WIDTH, AppDriver.HEIGHT));
            gl10 = mesa.gl10();
            app.onGl(() -> {
                graphics.setGL20(mesa.gl20());
                graphics.onSurfaceCreated(gl10, null);
                graphics.onSurfaceChanged(gl10, AppDriver.WIDTH, AppDriver.HEIGHT);
                return null;
            });
        }

        void frame() throws InterruptedException {
            app.onGl(() -> {
                graphics.onDrawFrame(gl10);
                return null;
            });
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(15);
        }

        @Override
        public void close() {
            app.onGl(() -> {
                mesa.close();
                return null;
            });
        }
    }
}
