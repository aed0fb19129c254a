package photo.smile.comic.ninja;

import android.os.Looper;

import app.ui2.AnimeFragment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.Deflater;

import javax.microedition.khronos.opengles.GL10;

import mesa.MesaGL;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does (AndroidLauncher, its fragment, Anime) and drives libGDX's
 * renderer by hand on Mesa's software GL, since Robolectric gives the GL view no surface. As on a
 * device, libGDX runs on its own GL thread and Android's main thread is the test's.
 */
final class AppDriver implements AutoCloseable {
    static final int WIDTH = 480;
    static final int HEIGHT = 800;

    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final Anime anime;
    private final AndroidGraphics graphics;
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private final MesaGL mesa;
    private final GL10 gl10;

    private AppDriver() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        AnimeFragment fragment = (AnimeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        anime = fragment.getAnime();
        graphics = (AndroidGraphics) fragment.getGraphics();
        mesa = onGl(() -> MesaGL.create(WIDTH, HEIGHT));
        gl10 = mesa.gl10();
        onGl(() -> {
            graphics.setGL20(mesa.gl20());
            graphics.onSurfaceCreated(gl10, null);
            graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
            return null;
        });
    }

    /** Runs the call on the GL thread and waits for it; its failure is the caller's. */
    <T> T onGl(Callable<T> call) {
        try {
            return glThread.submit(call).get(60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Started and past the splash, at the main menu, which takes taps once it has faded in. */
    static AppDriver start() {
        AppDriver app = new AppDriver();
        app.runUntil(() -> app.anime.getScreen() == app.anime.getMainScreen() && Gdx.input.getInputProcessor() != null, 10);
        return app;
    }

    /** One frame, then whatever the frame posted to Android's main thread. */
    void frame() {
        onGl(() -> {
            graphics.onDrawFrame(gl10);
            return null;
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frames for the given time, at about 60 a second of real time (actions run on real time). */
    void run(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            frame();
            sleep();
        }
    }

    void runUntil(BooleanSupplier done, float timeoutSeconds) {
        long end = System.nanoTime() + (long) (timeoutSeconds * 1e9);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out after " + timeoutSeconds + " s");
            frame();
            sleep();
        }
    }

    /** A tap at screen coordinates (y down), through whatever input processor is current. */
    void tap(int x, int y) {
        onGl(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x, y, 0, 0);
            input.touchUp(x, y, 0, 0);
            return null;
        });
        frame();
    }

    Pixmap screenshot(String name) {
        return onGl(() -> {
            Pixmap shot = Pixmap.createFromFrameBuffer(0, 0, WIDTH, HEIGHT);
            PixmapIO.writePNG(new FileHandle(new File("target/" + name + ".png")), shot, Deflater.DEFAULT_COMPRESSION, true);
            return shot;
        });
    }

    private static void sleep() {
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        onGl(() -> {
            mesa.close();
            return null;
        });
        glThread.shutdown();
    }
}
