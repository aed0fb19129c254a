package photo.smile.comic.ninja;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import app.core.ImageExporter;
import app.ui2.AnimeFragment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import game.core.GameState;
import input.ChainedInputProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does (AndroidLauncher, its fragment, Anime) and drives libGDX's
 * renderer by hand on Mesa's software GL, since Robolectric gives the GL view no surface. As on a
 * device, libGDX runs on its own GL thread and Android's main thread is the test's.
 */
final class AppDriver implements AutoCloseable {
    static final int WIDTH = 480;
    static final int HEIGHT = 800;
    /** The launcher's photo size limit, which Glide under Robolectric passes through unscaled. */
    static final int PHOTO_WIDTH = 1433;
    static final int PHOTO_HEIGHT = 955;

    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher activity;
    final Anime anime;
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    private final Surface surface;

    private AppDriver() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        surface = new Surface(activity);
        anime = surface.anime;
    }

    /** A launcher's libGDX view, drawn on the driver's GL thread into a Mesa context of its own. */
    final class Surface implements AutoCloseable {
        final Anime anime;
        private final AndroidGraphics graphics;
        private final MesaGL mesa;
        private final GL10 gl10;

        private Surface(AndroidLauncher launcher) {
            AnimeFragment fragment = (AnimeFragment) launcher.getSupportFragmentManager().getFragments().get(0);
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

        /** One frame, then whatever the frame posted to Android's main thread. */
        void frame() {
            onGl(() -> {
                graphics.onDrawFrame(gl10);
                return null;
            });
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public void close() {
            onGl(() -> {
                mesa.close();
                return null;
            });
        }
    }

    /** The view of a launcher that Android recreated, drawn beside the first one's on the same GL thread. */
    Surface surface(AndroidLauncher recreated) {
        return new Surface(recreated);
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
        forgetFileProviderRoots();
        AppDriver app = new AppDriver();
        app.runUntil(() -> app.anime.getScreen() == app.anime.getMainScreen() && Gdx.input.getInputProcessor() != null, 10);
        return app;
    }

    /**
     * FileProvider keeps the roots it read in a static map, and Robolectric gives each test new app
     * folders in the same class loader: roots cached by an earlier test would not hold this one's files.
     */
    private static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Picks a photo of one colour in the gallery, as a user would from the main menu, and waits
     * for the editor to show it.
     */
    void openPhoto(int width, int height, int color) throws IOException {
        openPhoto("photo.jpg", bitmap(width, height, color));
    }

    /** As openPhoto, with the photo under a file name of its own (Glide caches by uri: a new photo wants a new name). */
    void openPhoto(String name, Bitmap photo) throws IOException {
        pickPhoto(name, photo);
        waitForPhoto();
    }

    /** As openPhoto, with the launcher's photo size in two halves, red left and blue right, so a flip shows. */
    void openHalves() throws IOException {
        Bitmap halves = bitmap(PHOTO_WIDTH, PHOTO_HEIGHT, Color.BLUE);
        int[] red = new int[PHOTO_WIDTH / 2 * PHOTO_HEIGHT];
        Arrays.fill(red, Color.RED);
        halves.setPixels(red, 0, PHOTO_WIDTH / 2, 0, 0, PHOTO_WIDTH / 2, PHOTO_HEIGHT);
        openPhoto("halves.jpg", halves);
    }

    /** Picks the photo in the gallery from the main menu and comes back to the app, without waiting for the editor. */
    void pickPhoto(String name, Bitmap photo) throws IOException {
        grantPermissions();
        tap(360, 170); // the main menu's Gallery button
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        returnResult(picker, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the main menu's Camera and, as the camera app, writes a shot of one colour where its intent says. */
    ShadowActivity.IntentForResult takeShot(int width, int height, int color) throws IOException {
        grantPermissions();
        Shadows.shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        tap(120, 172); // the main menu's Camera button
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = activity.getContentResolver().openOutputStream(out)) {
            bitmap(width, height, color).compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
        return camera;
    }

    private void grantPermissions() {
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A bitmap of one colour, with no pixel array on the heap (the launcher lowers its photo size when the heap fills). */
    static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The started app's OK with the data, as Android hands it back when the user returns (pause, resume). */
    void returnResult(Intent request, Intent data) {
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        controller.pause().resume();
    }

    /** Frames until the editor shows the photo just picked or taken and takes input, then a second more. */
    void waitForPhoto() {
        runUntil(() -> anime.getScreen() == anime.getEditScreen() && Gdx.input.getInputProcessor() != null, 10);
        run(1f);
    }

    /** Frames until the editor shows in the state, takes input and plays no title (ImageExporter.busy). */
    void waitForEditor(Anime.Ty state, float timeoutSeconds) {
        runUntil(() -> anime.getScreen() == anime.getEditScreen() && Gdx.input.getInputProcessor() != null
                && anime.getState() == state && !ImageExporter.busy, timeoutSeconds);
    }

    /** Taps the home toolbar's tool, first paging the toolbar with its arrow until the tool shows. */
    void openTool(String name) {
        for (int i = 0; i < 10; i++) {
            Actor tool = find(name);
            Vector2 at = onScreen(tool, tool.getWidth() / 2, tool.getHeight() / 2);
            if (at.x > 40 && at.x < WIDTH - 40) {
                tap(tool);
                return;
            }
            tap(15, (int) at.y); // the arrow at the left end
            run(0.5f);
        }
        throw new AssertionError(name + " never scrolled into view");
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

    /** Whether a visible actor in the stages taking input says the text. */
    boolean shows(String text) {
        try {
            find(text);
            return true;
        } catch (AssertionError none) {
            return false;
        }
    }

    /** The first visible actor of the type in the stages taking input, depth first. */
    <T extends Actor> T find(Class<T> type) {
        for (Stage stage : stages()) {
            T found = onGl(() -> find(stage.getRoot(), type, 0));
            if (found != null) return found;
        }
        throw new AssertionError("no visible " + type.getSimpleName() + " takes input");
    }

    /** The index-th (0 the first) visible actor of the type in a depth-first walk from the actor, or null. */
    static <T extends Actor> T find(Actor actor, Class<T> type, int index) {
        return find(actor, type, new int[] {index});
    }

    private static <T extends Actor> T find(Actor actor, Class<T> type, int[] left) {
        if (!actor.isVisible()) return null;
        if (type.isInstance(actor) && left[0]-- == 0) return type.cast(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type, left);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Where the point (x, y) of the actor, in its own coordinates, is on screen (y down). */
    Vector2 onScreen(Actor actor, float x, float y) {
        return onGl(() -> actor.localToScreenCoordinates(new Vector2(x, y)));
    }

    /** Taps the middle of the actor, through the input processor as a finger would. */
    void tap(Actor actor) {
        Vector2 at = onGl(() -> actor.localToScreenCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap((int) at.x, (int) at.y);
    }

    /** Taps the visible actor that says the text. */
    void tap(String text) {
        tap(find(text));
    }

    /** A tap at a point of the actor given as fractions of its size (a slider's value, a cell), inside its right edge. */
    void tapAt(Actor actor, float fx, float fy) {
        Vector2 at = onGl(() -> actor.localToScreenCoordinates(
                new Vector2(Math.min(actor.getWidth() * fx, actor.getWidth() - 1), actor.getHeight() * fy)));
        tap((int) at.x, (int) at.y);
    }

    /** One frame, then whatever the frame posted to Android's main thread. */
    void frame() {
        surface.frame();
    }

    /** Frames for the given time, at about 60 a second of real time (actions run on real time). */
    void run(float seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            frame();
            sleep();
        }
    }

    /** Frames at about 60 a second until the condition holds; an AssertionError after the timeout. */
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

    /** A finger pressed at (x0, y0), moved in even steps to (x1, y1) and lifted, all between two frames; then a frame. */
    void drag(int x0, int y0, int x1, int y1, int steps) {
        onGl(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x0, y0, 0, 0);
            for (int i = 1; i <= steps; i++) input.touchDragged(x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0);
            input.touchUp(x1, y1, 0, 0);
            return null;
        });
        frame();
    }

    /** As drag, with a frame after each touch, for what follows the finger frame by frame (scrolls, stickers). */
    void dragSlowly(float x0, float y0, float x1, float y1, int steps) {
        onGl(() -> Gdx.input.getInputProcessor().touchDown((int) x0, (int) y0, 0, 0));
        frame();
        for (int i = 1; i <= steps; i++) {
            int x = (int) (x0 + (x1 - x0) * i / steps), y = (int) (y0 + (y1 - y0) * i / steps);
            onGl(() -> Gdx.input.getInputProcessor().touchDragged(x, y, 0));
            frame();
        }
        onGl(() -> Gdx.input.getInputProcessor().touchUp((int) x1, (int) y1, 0, 0));
        frame();
    }

    /** The back key pressed (KeyEvent.ACTION_DOWN) or released on libGDX's view, as Android hands it over; whether the view took it. */
    boolean backKey(int action) {
        return surface.graphics.getView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    /** The back key pressed and released on libGDX's view, then the frame in which libGDX hands it to the app. */
    void pressBack() {
        backKey(KeyEvent.ACTION_DOWN);
        backKey(KeyEvent.ACTION_UP);
        frame();
    }

    /** The screen as the last frame left it, also saved as target/NAME.png; its rows run bottom up, as GL reads them. */
    Pixmap screenshot(String name) {
        return onGl(() -> {
            Pixmap shot = Pixmap.createFromFrameBuffer(0, 0, WIDTH, HEIGHT);
            PixmapIO.writePNG(new FileHandle(new File("target/" + name + ".png")), shot, Deflater.DEFAULT_COMPRESSION, true);
            return shot;
        });
    }

    /** The screenshot's pixel (RGBA8888) at screen coordinates, y down. */
    static int pixel(Pixmap shot, int x, int y) {
        return shot.getPixel(x, HEIGHT - 1 - y);
    }

    /** The colour (RGBA8888) on screen at (x, y), y down, as the next frame shows it. */
    int screenPixel(int x, int y) {
        frame();
        Pixmap shot = onGl(() -> Pixmap.createFromFrameBuffer(0, 0, WIDTH, HEIGHT));
        int color = pixel(shot, x, y);
        shot.dispose();
        return color;
    }

    /** The Android colour on screen at x halfway down (the photo's middle), saved as target/NAME.png. */
    int colourOnScreen(String name, int x) {
        Pixmap shot = screenshot(name);
        int rgba = pixel(shot, x, HEIGHT / 2 - 1);
        onGl(() -> {
            shot.dispose();
            return null;
        });
        return Color.rgb(rgba >>> 24, (rgba >> 16) & 0xff, (rgba >> 8) & 0xff);
    }

    /** Whether the Android colour is the given one, within what JPEG and filtering change. */
    static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 40
                && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40;
    }

    /** The texture's pixels, read back through a frame buffer it is attached to (rows as GL holds them). */
    Pixmap pixels(Texture texture) {
        return onGl(() -> {
            int fbo = Gdx.gl.glGenFramebuffer();
            Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, fbo);
            Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D,
                    texture.getTextureObjectHandle(), 0);
            Pixmap pixmap = new Pixmap(texture.getWidth(), texture.getHeight(), Pixmap.Format.RGBA8888);
            Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
            Gdx.gl.glReadPixels(0, 0, texture.getWidth(), texture.getHeight(), GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());
            Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, 0);
            Gdx.gl.glDeleteFramebuffer(fbo);
            return pixmap;
        });
    }

    /** The photo as it is now: the pixels of GameState's frameBuffer texture, top row first. */
    Pixmap photo() {
        return pixels(GameState.getInstance().frameBuffer.getTexture());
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
        surface.close();
        glThread.shutdown();
    }
}
