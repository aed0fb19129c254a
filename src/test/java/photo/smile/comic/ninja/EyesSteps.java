package photo.smile.comic.ninja;

import android.graphics.Color;

import app.editor3.BezierHandles;
import app.puzzle.MenuScreen;
import app.puzzle.PuzzleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import eyes.CancelGoBar;
import eyes.EyePair;

/**
 * The steps of the eyes panel (toolbar "Eyes") as a user takes them, for the eyes tests. They
 * could move to AppDriver.
 */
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
        drag(app, (int) dot.x, (int) dot.y, (int) dot.x + 100, (int) dot.y);
    }

    /** One finger down, moved in five steps, lifted. */
    static void drag(AppDriver app, int x0, int y0, int x1, int y1) {
        app.onGl(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.touchDown(x0, y0, 0, 0);
            for (int i = 1; i <= 5; i++) input.touchDragged(x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0);
            input.touchUp(x1, y1, 0, 0);
            return null;
        });
        app.frame();
    }

    /** Main bar Final, then the confirm bar's go (right half) for the "Are you sure" dialog. */
    static void finalGo(AppDriver app) {
        tapAndWait(app, "Final");
        app.run(0.8f); // the confirm bar slides in once the main bar is out
        tapAt(app, find(app, CancelGoBar.class), 0.75f, 0.5f);
        app.run(0.8f);
    }

    /** Whether a visible actor in the stages taking input says the text. */
    static boolean shows(AppDriver app, String text) {
        try {
            app.find(text);
            return true;
        } catch (AssertionError none) {
            return false;
        }
    }

    static void backKey(AppDriver app) {
        app.onGl(() -> {
            Gdx.input.getInputProcessor().keyDown(4);
            Gdx.input.getInputProcessor().keyUp(4);
            return null;
        });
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

    /** The first visible actor of the type in the stages taking input. */
    static <T extends Actor> T find(AppDriver app, Class<T> type) {
        for (Stage stage : app.stages()) {
            T found = app.onGl(() -> find(stage.getRoot(), type));
            if (found != null) return found;
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    static <T extends Actor> T find(Actor actor, Class<T> type) {
        if (!actor.isVisible()) return null;
        if (type.isInstance(actor)) return type.cast(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap at a point of the actor given as fractions of its size (a slider's value, a cell). */
    static void tapAt(AppDriver app, Actor actor, float fx, float fy) {
        Vector2 at = app.onGl(() -> actor.localToScreenCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy)));
        app.tap((int) at.x, (int) at.y);
    }

    /**
     * How many pixels of the square of half-size r around (x, y) (screen, y down) differ by more
     * than 24 in a colour channel between two screenshots.
     */
    static int changed(Pixmap before, Pixmap after, Vector2 at, int r) {
        int count = 0;
        for (int y = (int) at.y - r; y <= at.y + r; y++) {
            for (int x = (int) at.x - r; x <= at.x + r; x++) {
                // screenshots keep GL's rows: row 0 is the bottom of the screen
                if (differ(before.getPixel(x, AppDriver.HEIGHT - 1 - y), after.getPixel(x, AppDriver.HEIGHT - 1 - y), 24)) count++;
            }
        }
        return count;
    }

    /** Whether the screen pixel (y down) is not the photo's colour. */
    static boolean differsFromPhoto(Pixmap screen, int x, int y) {
        return differ(screen.getPixel(x, AppDriver.HEIGHT - 1 - y), PHOTO << 8 | 0xff, 12);
    }

    static boolean differ(int rgba1, int rgba2, int tolerance) {
        for (int shift = 8; shift < 32; shift += 8) {
            if (Math.abs((rgba1 >>> shift & 0xff) - (rgba2 >>> shift & 0xff)) > tolerance) return true;
        }
        return false;
    }

    /** The texture's pixels, read back through a frame buffer (rows as GL holds them). */
    static Pixmap pixels(AppDriver app, Texture texture) {
        return app.onGl(() -> {
            int fbo = Gdx.gl.glGenFramebuffer();
            Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, fbo);
            Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D,
                    texture.getTextureObjectHandle(), 0);
            Pixmap pixmap = new Pixmap(texture.getWidth(), texture.getHeight(), Pixmap.Format.RGBA8888);
            Gdx.gl.glReadPixels(0, 0, texture.getWidth(), texture.getHeight(), GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixmap.getPixels());
            Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, 0);
            Gdx.gl.glDeleteFramebuffer(fbo);
            return pixmap;
        });
    }
}
