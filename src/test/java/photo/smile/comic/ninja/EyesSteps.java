package photo.smile.comic.ninja;

import android.graphics.Color;

import app.editor3.BezierHandles;
import app.puzzle.MenuScreen;
import app.puzzle.PuzzleStage;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import eyes.CancelGoBar;
import eyes.EyePair;

/** The steps of the eyes panel (toolbar "Eyes") as a user takes them, for the eyes tests. */
final class EyesSteps {
    /** A skin tone; 1433 x 955 comes through Glide unscaled. */
    static final int PHOTO = Color.rgb(200, 150, 120);

    private EyesSteps() {
    }

    static MenuScreen panel(AppDriver app) {
        return app.anime.getEditScreen().getSlotPanel();
    }

    static void tapAndWait(AppDriver app, String text) {
        app.tap(text);
        app.run(0.8f);
    }

    /** From the home panel through the toolbar's Eyes button and the "2-eyes" mode choice. */
    static void open(AppDriver app) throws Exception {
        app.openPhoto(1433, 955, PHOTO);
        tapAndWait(app, "Eyes");
        tapAndWait(app, "2-eyes");
    }

    /**
     * Nut bar Next (eye boxes), each box widened by dragging its right-edge dot 100 px, Next (eye
     * outlines), Next (eyes on the photo, main bar).
     */
    static void placeEyes(AppDriver app) {
        tapAndWait(app, "Next");
        widenBox(app, panel(app).getMenu().getControls().getController().getUpperSlider().getHandles());
        widenBox(app, panel(app).getMenu().getControls().getController().getLowerSlider().getHandles());
        tapAndWait(app, "Next");
        tapAndWait(app, "Next");
    }

    /** Drags the dot on the right edge of the eye box 100 px to the right. */
    static void widenBox(AppDriver app, BezierHandles handles) {
        Vector2 dot = app.onGl(() -> {
            Actor box = handles.getBoundsImage();
            return handles.localToScreenCoordinates(new Vector2(box.getX() + box.getWidth(), box.getY() + box.getHeight() / 2));
        });
        app.drag((int) dot.x, (int) dot.y, (int) dot.x + 100, (int) dot.y, 5);
    }

    /** Main bar Final, then the confirm bar's go (right half) for the "Are you sure" dialog. */
    static void finalGo(AppDriver app) {
        tapAndWait(app, "Final");
        app.run(0.8f); // the confirm bar slides in once the main bar is out
        app.tapAt(app.find(CancelGoBar.class), 0.75f, 0.5f);
        app.run(0.8f);
    }

    /** Where a placed eye (its handle's point on the photo) shows on the screen, y down. */
    static Vector2 eyeOnScreen(AppDriver app, boolean left) {
        PuzzleStage view = panel(app).getView();
        return app.onGl(() -> {
            EyePair board = view.getBoard();
            Vector2 offset = left ? PuzzleStage.leftOffset : PuzzleStage.midOffset;
            return view.stageToScreenCoordinates(new Vector2(board.getX() + offset.x, board.getY() + offset.y));
        });
    }

    /**
     * How many pixels of the square of half-size r around (x, y) (screen, y down) differ by more
     * than 24 in a colour channel between two screenshots.
     */
    static int changed(Pixmap before, Pixmap after, Vector2 at, int r) {
        int count = 0;
        for (int y = (int) at.y - r; y <= at.y + r; y++) {
            for (int x = (int) at.x - r; x <= at.x + r; x++) {
                if (differ(AppDriver.pixel(before, x, y), AppDriver.pixel(after, x, y), 24)) count++;
            }
        }
        return count;
    }

    /** Whether the screen pixel (y down) is not the photo's colour. */
    static boolean differsFromPhoto(Pixmap screen, int x, int y) {
        return differ(AppDriver.pixel(screen, x, y), PHOTO << 8 | 0xff, 12);
    }

    static boolean differ(int rgba1, int rgba2, int tolerance) {
        for (int shift = 8; shift < 32; shift += 8) {
            if (Math.abs((rgba1 >>> shift & 0xff) - (rgba2 >>> shift & 0xff)) > tolerance) return true;
        }
        return false;
    }
}
