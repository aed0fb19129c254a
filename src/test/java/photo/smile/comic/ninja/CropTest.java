package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.editor2.CanvasActor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The crop panel (home toolbar "Crop"): crop to a ratio, rotate, straighten, flip, then Go + Yes
 * (the result becomes the photo) or Cancel + Yes (the photo stays). The photo is 1433x955 (the
 * size Glide passes through unscaled) in four quadrants: red, green / blue, yellow.
 */
@RunWith(GlTestRunner.class)
public class CropTest {
    // The crop editor's bars fill the bottom 70 px of the 480x800 screen: the main menu has five
    // columns (Cancel, Rotate, Flip, Crop, Go); the ratio and flip panels six, with Back first and
    // Go last; the straighten panel Back, a slider, Go.
    private static final int BAR_Y = 760;
    private static final int MENU_CANCEL_X = 48;
    private static final int MENU_GO_X = 432;
    private static final int TOOL_BACK_X = 40;
    private static final int FLIP_HORIZONTAL_X = 120;
    private static final int ROTATE_RIGHT_X = 360;
    private static final int TOOL_GO_X = 440;
    // The handle sits on the top-right corner of the 200x200 frame centred on the photo.
    private static final int HANDLE_X = 340;
    private static final int HANDLE_Y = 283;

    @Test
    public void cropToARatioBecomesThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Crop");
            app.run(0.5f);
            app.tap("16:9");
            // The handle widens the frame to the right; the ratio sets its height from the bottom.
            app.drag(HANDLE_X, HANDLE_Y, 420, HANDLE_Y, 10);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            accept(app);

            assertAspect(16 / 9f);
            Pixmap shot = app.screenshot("crop-ratio");
            Actor photo = homePhoto(app);
            // The frame kept its bottom-left corner (100 left of and below the photo's middle),
            // grew wider and, at 16:9, lower: the quadrants meet left of and above the middle.
            assertShown(Color.RED, app, photo, shot, 0.1f, 0.1f);
            assertShown(Color.GREEN, app, photo, shot, 0.5f, 0.1f);
            assertShown(Color.BLUE, app, photo, shot, 0.1f, 0.5f);
            assertShown(Color.YELLOW, app, photo, shot, 0.9f, 0.9f);
        }
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(ROTATE_RIGHT_X, BAR_Y);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            accept(app);

            assertAspect(955 / 1433f);
            // +90 degrees, counter-clockwise as shown: green, yellow / red, blue
            Pixmap shot = app.screenshot("crop-rotate");
            Actor photo = homePhoto(app);
            assertShown(Color.GREEN, app, photo, shot, 0.2f, 0.2f);
            assertShown(Color.YELLOW, app, photo, shot, 0.8f, 0.2f);
            assertShown(Color.RED, app, photo, shot, 0.2f, 0.8f);
            assertShown(Color.BLUE, app, photo, shot, 0.8f, 0.8f);
        }
    }

    @Test
    public void straightenTiltsThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Rotate");
            app.run(0.5f);
            // The slider's knob from 0 to about +17 degrees.
            app.drag(240, BAR_Y, 300, BAR_Y, 10);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            accept(app);

            // The 200x200 frame is the photo now, its quadrants turned counter-clockwise about the
            // middle: left of the top middle is green, right of the bottom middle blue.
            assertAspect(1f);
            Pixmap shot = app.screenshot("crop-straighten");
            Actor photo = homePhoto(app);
            assertShown(Color.RED, app, photo, shot, 0.05f, 0.1f);
            assertShown(Color.GREEN, app, photo, shot, 0.4f, 0.03f);
            assertShown(Color.BLUE, app, photo, shot, 0.6f, 0.97f);
            assertShown(Color.YELLOW, app, photo, shot, 0.95f, 0.9f);
        }
    }

    @Test
    public void flipMirrorsThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(FLIP_HORIZONTAL_X, BAR_Y);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            accept(app);

            assertAspect(1433 / 955f);
            Pixmap shot = app.screenshot("crop-flip");
            Actor photo = homePhoto(app);
            assertShown(Color.GREEN, app, photo, shot, 0.2f, 0.2f);
            assertShown(Color.RED, app, photo, shot, 0.8f, 0.2f);
            assertShown(Color.YELLOW, app, photo, shot, 0.2f, 0.8f);
            assertShown(Color.BLUE, app, photo, shot, 0.8f, 0.8f);
        }
    }

    @Test
    public void cancelKeepsThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            Texture original = GameState.getInstance().background;
            app.tap("Crop");
            app.run(0.5f);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            app.tap(MENU_CANCEL_X, BAR_Y);
            app.run(0.5f);
            app.tap("Yes");
            waitForEditor(app, Anime.Ty.BANDAU_MENU);

            assertSame(original, GameState.getInstance().background);
            assertNull(GameState.getInstance().overlay);
            Pixmap shot = app.screenshot("crop-cancel");
            Actor photo = homePhoto(app);
            assertShown(Color.RED, app, photo, shot, 0.2f, 0.2f);
            assertShown(Color.YELLOW, app, photo, shot, 0.8f, 0.8f);
        }
    }

    /** At the smallest frame a side is 100 and the other follows the ratio. */
    @Test
    public void smallestFrameKeepsTheRatio() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Crop");
            app.run(0.5f);
            app.tap("16:9");
            app.drag(HANDLE_X, HANDLE_Y, 100, 600, 10);
            float photoPixelsPerPoint = CanvasActor.zoomScale;
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);

            Texture cropped = GameState.getInstance().overlay;
            assertEquals(100 * photoPixelsPerPoint, cropped.getHeight(), 2f);
            assertEquals(16 / 9f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
        }
    }

    /** Only an odd number of quarter turns swaps the sides of the result. */
    @Test
    public void halfTurnKeepsTheSides() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(ROTATE_RIGHT_X, BAR_Y);
            app.tap(ROTATE_RIGHT_X, BAR_Y);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);

            Texture turned = GameState.getInstance().overlay;
            assertEquals(1433, turned.getWidth(), 2);
            assertEquals(955, turned.getHeight(), 2);
            Pixmap shot = app.screenshot("crop-half-turn");
            Actor photo = editorPhoto(app);
            assertShown(Color.YELLOW, app, photo, shot, 0.2f, 0.2f);
            assertShown(Color.RED, app, photo, shot, 0.8f, 0.8f);
        }
    }

    /** Back leaves a tool without its change: the preview is laid out again, nothing is made. */
    @Test
    public void backDropsTheToolsChange() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(FLIP_HORIZONTAL_X, BAR_Y);
            app.tap(TOOL_BACK_X, BAR_Y);
            app.run(0.5f);

            assertNull(GameState.getInstance().overlay);
            Pixmap shot = app.screenshot("crop-back");
            Actor photo = editorPhoto(app);
            assertShown(Color.RED, app, photo, shot, 0.2f, 0.2f);
            assertShown(Color.YELLOW, app, photo, shot, 0.8f, 0.8f);
            app.find("Rotate"); // back at the crop editor's menu
        }
    }

    /** "Cancel" in the confirm dialog goes back to the crop editor with the result kept. */
    @Test
    public void dialogCancelReturnsToTheEditor() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(FLIP_HORIZONTAL_X, BAR_Y);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            Texture flipped = GameState.getInstance().overlay;
            app.tap(MENU_GO_X, BAR_Y);
            app.run(0.5f);
            app.tap("Cancel");
            app.run(0.5f);

            assertSame(app.anime.getEditScreen(), app.anime.getScreen());
            assertEquals(Anime.Ty.MENUCATBANDAU, GameState.getInstance().animeState.getState());
            assertSame(flipped, GameState.getInstance().overlay);
            app.find("Rotate");
        }
    }

    /**
     * Each result is drawn into a new frame buffer whose texture becomes the result: the buffer is
     * freed at once, the texture lives until the next result replaces it.
     */
    @Test
    public void eachResultFreesItsBufferAndThePreviousResult() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(FLIP_HORIZONTAL_X, BAR_Y);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            Texture first = GameState.getInstance().overlay;
            app.tap("Crop");
            app.run(0.5f);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);

            int buffer = GameState.getInstance().transition.getBuffer().getFramebufferHandle();
            int texture = GameState.getInstance().overlay.getTextureObjectHandle();
            int old = first.getTextureObjectHandle();
            assertFalse(app.onGl(() -> Gdx.gl.glIsFramebuffer(buffer)));
            assertTrue(app.onGl(() -> Gdx.gl.glIsTexture(texture)));
            assertFalse(app.onGl(() -> Gdx.gl.glIsTexture(old)));
        }
    }

    /**
     * A result left unaccepted when the app went away (same process, so GameState stays) belongs
     * to the old GL context: the next start's first result must not dispose it in the new one.
     */
    @Test
    public void resultLeftByAnEarlierStartSparesTheNewPhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(ROTATE_RIGHT_X, BAR_Y);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
        }
        try (AppDriver app = AppDriver.start()) {
            openCropEditor(app);
            app.tap("Flip");
            app.run(0.5f);
            app.tap(FLIP_HORIZONTAL_X, BAR_Y);
            app.tap(TOOL_GO_X, BAR_Y);
            app.run(1f);
            accept(app);

            Pixmap shot = app.screenshot("crop-restart");
            Actor photo = homePhoto(app);
            assertShown(Color.GREEN, app, photo, shot, 0.2f, 0.2f);
            assertShown(Color.BLUE, app, photo, shot, 0.8f, 0.8f);
        }
    }

    /** Picks the four-colour photo from the gallery (as AppDriver.openPhoto) and taps "Crop". */
    private static void openCropEditor(AppDriver app) throws Exception {
        int[] pixels = new int[1433 * 955];
        for (int y = 0; y < 955; y++) {
            for (int x = 0; x < 1433; x++) {
                pixels[y * 1433 + x] = y < 478 ? (x < 717 ? Color.RED : Color.GREEN) : (x < 717 ? Color.BLUE : Color.YELLOW);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(1433, 955, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 1433, 0, 0, 1433, 955);
        app.pickPhoto("photo.jpg", bitmap);
        waitForEditor(app, Anime.Ty.BANDAU_MENU);
        app.tap("Crop");
        waitForEditor(app, Anime.Ty.MENUCATBANDAU);
    }

    /** The crop editor's Go, then Yes: back at home with the result as the photo. */
    private static void accept(AppDriver app) {
        app.tap(MENU_GO_X, BAR_Y);
        app.run(0.5f);
        app.tap("Yes");
        waitForEditor(app, Anime.Ty.BANDAU_MENU);
        assertNull(GameState.getInstance().overlay);
    }

    /** The editor back in the state, then half a second (a panel switch takes longer on a loaded machine). */
    private static void waitForEditor(AppDriver app, Anime.Ty state) {
        app.waitForEditor(state, 20);
        app.run(0.5f);
    }

    private static void assertAspect(float aspect) {
        Texture photo = GameState.getInstance().frameBuffer.getTexture();
        assertEquals(aspect, photo.getWidth() / (float) photo.getHeight(), 0.02f);
    }

    /** The photo as the home panel shows it. */
    private static Actor homePhoto(AppDriver app) {
        return app.anime.getEditScreen().getHomePanel().getReader().getPageView().getImage();
    }

    /** The photo as the crop editor shows it. */
    private static Actor editorPhoto(AppDriver app) {
        return app.anime.getEditScreen().getRankPanel().getCanvas().getCanvas().getScreenImage();
    }

    /**
     * The colour shown at (fx, fy) of the photo, as fractions of its width and height on screen
     * from its top-left corner.
     */
    private static void assertShown(int color, AppDriver app, Actor photo, Pixmap shot, float fx, float fy) {
        Vector2[] corners = app.onGl(() -> new Vector2[] {
                photo.localToScreenCoordinates(new Vector2(0, 0)),
                photo.localToScreenCoordinates(new Vector2(photo.getWidth(), photo.getHeight()))});
        float left = Math.min(corners[0].x, corners[1].x), right = Math.max(corners[0].x, corners[1].x);
        float top = Math.min(corners[0].y, corners[1].y), bottom = Math.max(corners[0].y, corners[1].y);
        int x = Math.round(left + fx * (right - left));
        int y = Math.round(top + fy * (bottom - top));
        int shown = AppDriver.pixel(shot, x, y) >>> 8; // RGB
        String what = String.format("colour at %.2f, %.2f of the photo (%d, %d): %06x", fx, fy, x, y, shown);
        assertEquals(what, Color.red(color), Color.red(shown), 60);
        assertEquals(what, Color.green(color), Color.green(shown), 60);
        assertEquals(what, Color.blue(color), Color.blue(shown), 60);
    }
}
