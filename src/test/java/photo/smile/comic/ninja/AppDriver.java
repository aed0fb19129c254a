package photo.smile.comic.ninja;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import app.ui2.AnimeFragment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import input.ChainedInputProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.robolectric.shadows.ShadowActivity;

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

    /**
     * Picks a photo of one colour in the gallery, as a user would from the main menu, and waits
     * for the editor to show it.
     */
    void openPhoto(int width, int height, int color) throws IOException {
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(360, 170); // the main menu's Gallery button
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        controller.pause().resume();
        runUntil(() -> anime.getScreen() == anime.getEditScreen() && Gdx.input.getInputProcessor() != null, 10);
        run(1f);
    }

    /** The stages that take input now, in the order the input processor offers them a touch. */
    Iterable<Stage> stages() {
        return onGl(() -> {
            com.badlogic.gdx.utils.Array<Stage> stages = new com.badlogic.gdx.utils.Array<>();
            InputProcessor input = Gdx.input.getInputProcessor();
            if (input instanceof Stage) stages.add((Stage) input);
            if (input instanceof ChainedInputProcessor) {
                for (InputProcessor p : ((ChainedInputProcessor) input).getProcessors()) {
                    if (p instanceof Stage) stages.add((Stage) p);
                }
            }
            return stages;
        });
    }

    /** The visible actor whose label or button text is the given text, in the stages taking input. */
    Actor find(String text) {
        for (Stage stage : stages()) {
            Actor found = onGl(() -> find(stage.getRoot(), text));
            if (found != null) return found;
        }
        throw new AssertionError("no visible actor says \"" + text + "\"");
    }

    private static Actor find(Actor actor, String text) {
        if (!actor.isVisible()) return null;
        if (actor instanceof Label && text.contentEquals(((Label) actor).getText())) return actor;
        if (actor instanceof TextButton && text.contentEquals(((TextButton) actor).getText())) return actor;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the middle of the actor, through the input processor as a finger would. */
    void tap(Actor actor) {
        Vector2 at = onGl(() -> actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap((int) at.x, (int) at.y);
    }

    void tap(String text) {
        tap(find(text));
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
