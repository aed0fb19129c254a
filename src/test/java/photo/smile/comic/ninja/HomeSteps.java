package photo.smile.comic.ninja;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import app.ui3.BottomBarPanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Steps the editor's home-panel tests share, on top of AppDriver (they could move there).
 */
final class HomeSteps {
    /** The photo's size: the launcher's size limit, which Glide under Robolectric keeps unscaled. */
    static final int PHOTO_WIDTH = 1433;
    static final int PHOTO_HEIGHT = 955;

    private HomeSteps() {
    }

    /**
     * As AppDriver.openPhoto, with a photo whose left half is red and right half blue, so that a
     * flip or a mirrored capture shows.
     */
    static void openHalves(AppDriver app) throws Exception {
        Shadows.shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap(360, 170); // the main menu's Gallery button
        ShadowActivity shadow = Shadows.shadowOf(app.activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(PHOTO_WIDTH, PHOTO_HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        int[] red = new int[PHOTO_WIDTH / 2 * PHOTO_HEIGHT];
        Arrays.fill(red, Color.RED);
        bitmap.setPixels(red, 0, PHOTO_WIDTH / 2, 0, 0, PHOTO_WIDTH / 2, PHOTO_HEIGHT);
        File photo = new File(app.activity.getCacheDir(), "halves.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        app.controller.pause().resume();
        app.runUntil(() -> app.anime.getScreen() == app.anime.getEditScreen() && Gdx.input.getInputProcessor() != null, 10);
        app.run(1f);
    }

    /** The first actor of the type in the stages taking input (visible or not). */
    @SuppressWarnings("unchecked")
    static <T extends Actor> T find(AppDriver app, Class<T> type) {
        for (Stage stage : app.stages()) {
            Actor found = app.onGl(() -> find(stage.getRoot(), type));
            if (found != null) return (T) found;
        }
        throw new AssertionError("no " + type.getSimpleName() + " takes input");
    }

    private static Actor find(Actor actor, Class<?> type) {
        if (type.isInstance(actor)) return actor;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The home panel's Home, Back, Go and Save buttons (0 to 3); only Home and Save have labels. */
    static Actor bottomBarButton(AppDriver app, int index) {
        return find(app, BottomBarPanel.class).getChildren().get(index);
    }

    /** The photo's colour on screen at x, halfway down the screen (the photo is centred). */
    static int colourOnScreen(AppDriver app, String name, int x) {
        Pixmap shot = app.screenshot(name);
        // the frame buffer's rows run bottom up
        int rgba = shot.getPixel(x, AppDriver.HEIGHT / 2);
        app.onGl(() -> {
            shot.dispose();
            return null;
        });
        return Color.rgb(rgba >>> 24, (rgba >> 16) & 0xff, (rgba >> 8) & 0xff);
    }

    /** Whether the colour is the given one, within what JPEG and filtering change. */
    static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 40
                && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40;
    }
}
