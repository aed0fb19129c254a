/*
 * Drives the app's draw tool end to end through AppDriver. Each test opens a 1433 x 955 all-blue
 * photo, enters the TOC_DRAW state, feeds touches and then reads pixels back from screenshots or
 * from the saved photo. Strokes run along a screen row over the photo, so a red pixel at column
 * 240 shows paint and a blue one shows none. Panels are reached through the GameState singleton's
 * renderer cast to GameScreen. Each app.run lets frames pass so that touches, taps and animations
 * take effect before the next check.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.screen.Defaults;
import app.screen.GameScreen;
import app.screen2.ActionPanel;
import app.screen2.ResetPanel;
import app.screen2.SliderPanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The draw panel (toolbar "Draw"): a finger paints over the photo, kept on "Go". */
@RunWith(GlTestRunner.class)
public class DrawPanelTest {
    // screen points over the blue photo (it spans y 222..541): a stroke's row, and a row well apart
    private static final int ROW = 300;
    /**
     * Both rows lie inside the photo's span 222..541, so a blue reading at CLEAR_ROW shows the
     * photo itself is under the sample points.
     */
    private static final int CLEAR_ROW = 500;

    @Test
    public void aFingerPaintsInTheBrushColor() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            stroke(app, ROW);
            Pixmap shot = app.screenshot("draw-paint");
            assertColor(255, 0, 0, AppDriver.pixel(shot, 240, ROW));
            // The unpainted row stays blue, so the paint is limited to the stroke.
            assertColor(0, 0, 255, AppDriver.pixel(shot, 240, CLEAR_ROW));
        }
    }

    @Test
    public void aMoveOfTenPixelsOrLessPaintsNothing() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            // A 6 by 6 move in one step is about 8.5 pixels long, which is under the ten-pixel
            // limit in the test's name.
            app.drag(240, ROW, 246, ROW + 6, 1);
            app.run(0.3f);
            // Zero red pixels anywhere between the bars means the move left no mark at all.
            assertEquals(0, red(app.screenshot("draw-short-move")));
        }
    }

    @Test
    public void twoFingersZoomTheCanvasAndPaintNothing() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            Actor canvas = panel().getToolbar().getCanvas();
            float scale = canvas.getScaleX();
            // The two pointers start 80 apart, at x 200 and 280. Pointer 1 moves 8 pixels in each
            // of ten steps to x 360, so their distance grows from 80 to 160, which is double.
            app.onGl(() -> {
                InputProcessor in = Gdx.input.getInputProcessor();
                in.touchDown(200, 380, 0, 0);
                in.touchDown(280, 380, 1, 0);
                for (int i = 1; i <= 10; i++) in.touchDragged(280 + 8 * i, 380, 1);
                in.touchUp(360, 380, 1, 0);
                in.touchUp(200, 380, 0, 0);
                return null;
            });
            app.run(0.3f);
            // Comparing against the starting scale keeps the check independent of the canvas's
            // initial zoom.
            assertEquals(2f, canvas.getScaleX() / scale, 0.1f);
            assertEquals(0, red(app.screenshot("draw-pinch")));
        }
    }

    @Test
    public void colorWheelSetsTheBrushColor() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            ActionPanel bar = panel().getBottomBar().getScreenFlow().getMainPanel();
            app.tap(bar.nextButton);
            app.run(0.5f);
            Group wheel = panel().getBottomBar().getScreenFlow().infoPanel;
            // These child indices tie the test to the wheel's layout order.
            Actor hue = ((Group) wheel.getChildren().get(2)).getChildren().get(1);
            app.tapAt(hue, 0.33f, 0.5f); // a green hue
            app.run(0.3f);
            app.tap(wheel.getChildren().get(1)); // the preview takes the colour
            app.run(0.3f);
            assertNull(wheel.getStage()); // picking closes the wheel
            com.badlogic.gdx.graphics.Color tint = bar.nextButton.getImage().getColor();
            // A green tint means high green and almost no red.
            assertTrue(tint.g > 0.9f && tint.r < 0.1f);
            stroke(app, ROW);
            int painted = AppDriver.pixel(app.screenshot("draw-color"), 240, ROW);
            // The tint's 0..1 channels are truncated to 0..255, and assertColor's tolerance of 12
            // covers the rounding.
            assertColor((int) (tint.r * 255), (int) (tint.g * 255), (int) (tint.b * 255), painted);
        }
    }

    @Test
    public void sizeSliderSetsTheBrushSize() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            // The thin and thick strokes use separate x ranges, and each is measured at its own
            // column (100 and 400), so the second stroke never overlaps the first.
            stroke(app, 60, 140, 380);
            int thin = paintedHeight(app.screenshot("draw-thin"), 100);
            ActionPanel bar = panel().getBottomBar().getScreenFlow().getMainPanel();
            app.tap(bar.listButton);
            app.run(0.5f);
            SliderPanel sizes = app.find(SliderPanel.class);
            // A tap at fraction 1 of the slider's width lands at its maximum.
            app.tapAt(sizes.getChildren().get(0), 1f, 0.5f); // the slider's far end: 100
            app.run(0.3f);
            assertEquals(100, Defaults.defaultSize);
            app.tap(bar.listButton);
            app.run(0.3f);
            stroke(app, 300, 420, 380);
            int thick = paintedHeight(app.screenshot("draw-thick"), 400);
            // A thick stroke must be twice the thin one within 15% of thin. For example, thin 20
            // accepts thick 37..43.
            assertEquals(2f * thin, thick, 0.15f * thin);
        }
    }

    @Test
    public void blendChoiceChangesHowThePaintMixes() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            stroke(app, ROW);
            app.tap(panel().getBottomBar().getScreenFlow().getMainPanel().listButton);
            app.run(0.5f);
            app.tap(app.find("Overlay1"));
            app.run(0.3f);
            // red multiplied into blue
            assertColor(0, 0, 0, AppDriver.pixel(app.screenshot("draw-overlay1"), 240, ROW));
            app.tap(app.find("Normal"));
            app.run(0.3f);
            // Switching back to Normal brings the red back, so the blend choice changes a stroke
            // that is already painted.
            assertColor(255, 0, 0, AppDriver.pixel(app.screenshot("draw-normal"), 240, ROW));
        }
    }

    @Test
    public void levelSliderSetsThePaintStrength() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            app.tapAt(panel().getBottomBar().flowBase.slider, 0.5f, 0.5f);
            app.run(0.3f);
            stroke(app, ROW);
            // A middle level mixes half red over blue: red 0.5 x 255 ≈ 128, blue (1 − 0.5) x 255 ≈
            // 128.
            assertColor(128, 0, 128, AppDriver.pixel(app.screenshot("draw-level"), 240, ROW));
        }
    }

    @Test
    public void resetClearsThePainting() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            stroke(app, ROW);
            app.tap(panel().getBottomBar().getScreenFlow().getMainPanel().eraseButton);
            app.run(0.5f);
            app.tap(app.find(ResetPanel.class).getChildren().get(0)); // reset
            app.run(0.3f);
            assertColor(0, 0, 255, AppDriver.pixel(app.screenshot("draw-reset"), 240, ROW));
        }
    }

    @Test
    public void eraseTurnsTheBrushIntoAnEraser() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            stroke(app, ROW);
            app.tap(panel().getBottomBar().getScreenFlow().getMainPanel().eraseButton);
            app.run(0.5f);
            app.tap(app.find(ResetPanel.class).getChildren().get(1)); // erase
            app.run(0.3f);
            // The vertical eraser drag crosses the red row only at column 240.
            app.drag(240, ROW - 80, 240, ROW + 80, 10);
            app.run(0.3f);
            Pixmap shot = app.screenshot("draw-erase");
            assertColor(0, 0, 255, AppDriver.pixel(shot, 240, ROW));
            // The stroke's start at x 100 is outside the eraser's path and stays red.
            assertColor(255, 0, 0, AppDriver.pixel(shot, 100, ROW));
        }
    }

    @Test
    public void goAndYesMakesThePaintingThePhoto() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            stroke(app, ROW);
            app.tap(panel().getBottomBar().getScreenFlow().getMainPanel().goButton);
            app.run(1f);
            app.tap("Yes");
            app.run(1.5f);
            assertSame(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            Pixmap photo = app.photo();
            // The saved photo keeps its opened width of 1433.
            assertEquals(1433, photo.getWidth());
            // screen row 300 is (300 - 222) / 320 of the way down the photo
            assertColor(255, 0, 0, photoPixel(photo, 0.5f, 78f / 320));
            // Screen row 500 (CLEAR_ROW) maps to (500 − 222) / 320 = 278/320 of the way down the
            // photo, which was never painted.
            assertColor(0, 0, 255, photoPixel(photo, 0.5f, 278f / 320));
        }
    }

    @Test
    public void cancelAndYesDropsThePainting() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            Texture before = GameState.getInstance().frameBuffer.getTexture();
            stroke(app, ROW);
            app.tap(panel().getBottomBar().getScreenFlow().getMainPanel().cancelButton);
            app.run(1f);
            app.tap("Yes");
            app.run(1.5f);
            assertSame(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            assertSame(before, GameState.getInstance().frameBuffer.getTexture());
            assertColor(0, 0, 255, photoPixel(app.photo(), 0.5f, 78f / 320));
            // drawing again starts from a clean canvas
            app.openTool("Draw");
            app.run(1f);
            assertColor(0, 0, 255, AppDriver.pixel(app.screenshot("draw-again"), 240, ROW));
        }
    }

    @Test
    public void noInTheConfirmDialogGoesBackToDrawing() throws Exception {
        try (AppDriver app = openDrawPanel()) {
            app.tap(panel().getBottomBar().getScreenFlow().getMainPanel().goButton);
            app.run(1f);
            // Tapping go without painting still leads to the confirmation state.
            assertSame(Anime.Ty.TOC_SURETHOAI2, GameState.getInstance().animeState.getState());
            stroke(app, ROW); // no painting while the dialog asks
            app.tap("No");
            app.run(0.5f);
            assertSame(Anime.Ty.TOC_DRAW, GameState.getInstance().animeState.getState());
            // Answering No puts the main panel back on the stage.
            assertNotNull(panel().getBottomBar().getScreenFlow().getMainPanel().getStage());
            assertEquals(0, red(app.screenshot("draw-no")));
            stroke(app, ROW);
            assertColor(255, 0, 0, AppDriver.pixel(app.screenshot("draw-no-then-paint"), 240, ROW));
        }
    }

    // --- helpers ---

    private static AppDriver openDrawPanel() throws Exception {
        // The caller closes the driver through try-with-resources.
        AppDriver app = AppDriver.start();
        app.openPhoto(1433, 955, Color.BLUE);
        app.openTool("Draw");
        app.run(1f);
        // Every test starts from a confirmed TOC_DRAW state.
        assertSame(Anime.Ty.TOC_DRAW, GameState.getInstance().animeState.getState());
        return app;
    }

    private static GameScreen panel() {
        // This throws ClassCastException if the current renderer is not a GameScreen.
        return (GameScreen) GameState.getInstance().renderer;
    }

    /** One finger across the photo along a screen row, as touches through the input processor. */
    private static void stroke(AppDriver app, int row) {
        // The default span 100..380 covers sample column 240 and reference column 100.
        stroke(app, 100, 380, row);
    }

    private static void stroke(AppDriver app, int x0, int x1, int row) {
        // Ten steps make the stroke a series of moves well beyond the short-move limit.
        app.drag(x0, row, x1, row, 10);
        app.run(0.3f);
    }

    /** The photo's pixel at fractions of its size from the top left (the read-back photo's top row comes first). */
    private static int photoPixel(Pixmap photo, float fx, float fy) {
        // Fractions are truncated. For example, 0.5 of 1433 gives column 716, and 78/320 of 955
        // gives row 232.
        return photo.getPixel((int) (photo.getWidth() * fx), (int) (photo.getHeight() * fy));
    }

    /** How many screen rows of the column are painted red. */
    private static int paintedHeight(Pixmap shot, int x) {
        int rows = 0;
        for (int y = 0; y < AppDriver.HEIGHT; y++) {
            int c = AppDriver.pixel(shot, x, y);
            // The red channel is in the top byte and green in the next. Blue is not checked, so a
            // blue background (red 0) never counts.
            if ((c >>> 24) > 200 && ((c >>> 8) & 0xff) < 50) rows++;
        }
        return rows;
    }

    /** Red pixels between the top bar and the action bar (the colour button there is red). */
    private static int red(Pixmap shot) {
        int count = 0;
        // The scan covers only rows 100..699, leaving out the top bar and the action bar whose
        // colour button is red.
        for (int y = 100; y < 700; y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int c = AppDriver.pixel(shot, x, y);
                // Only near-pure red counts: red above 200, with green and blue both below 50.
                if ((c >>> 24) > 200 && ((c >>> 16) & 0xff) < 50 && ((c >>> 8) & 0xff) < 50) count++;
            }
        }
        return count;
    }

    private static void assertColor(int r, int g, int b, int rgba) {
        String got = String.format("%08x", rgba);
        // Each channel is allowed an error of 12. Alpha is ignored, and the whole value in hex is
        // the failure message.
        assertEquals(got, r, rgba >>> 24, 12);
        assertEquals(got, g, (rgba >>> 16) & 0xff, 12);
        assertEquals(got, b, (rgba >>> 8) & 0xff, 12);
    }
}
