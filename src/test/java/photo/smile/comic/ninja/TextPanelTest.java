/*
 * Covers the text panel end to end: each test opens a fresh app on a blue 1433×955 photo through
 * `openTextPanel`, then drives the text dialog, the sticker's handles, the Adjust and Color panels
 * and the Go/Cancel confirm flow. Results are read from the `GameState` singleton (its animation
 * state, frame-buffer texture, assets' font path and border width) and from the sticker widget
 * that `sticker()` fetches anew each time. Android dialogs are handled through Robolectric
 * shadows: `tapTextButton` opens one, `submit` and `idle` flush the main looper and then run
 * frames. Pixel checks count magenta, the label's default colour, in screenshots or in the saved
 * photo.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.dialog2.ColorPickerDialog;
import app.dialogs.LevelSelect;
import app.editor.EditScreen;
import app.editor.TextInputWidget;
import app.util.FileUtils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The text panel (toolbar "Text"): a text sticker over the photo, stamped in on "Go". */
@RunWith(GlTestRunner.class)
public class TextPanelTest {

    /**
     * Typed text replaces the default label text, and since the label's default colour is magenta,
     * counting magenta pixels on screen shows that the text is really drawn.
     */
    @Test
    public void enteredTextReplacesTheStickerText() throws Exception {
        try (AppDriver app = openTextPanel()) {
            AlertDialog dialog = tapTextButton(app);
            // The edit field is found by walking the dialog window's view tree, so the test does
            // not depend on the dialog's layout.
            EditText input = editText(dialog.getWindow().getDecorView());
            assertEquals("ENTER TEXT HERE", input.getText().toString());
            input.setText("HELLO");
            submit(app, dialog);
            assertEquals("HELLO", sticker().label.getText().toString());
            int shown = magenta(screen(app));
            assertTrue("magenta pixels on screen: " + shown, shown > 500);
        }
    }

    /**
     * Runs three dialog cases in order on one panel: empty input is refused, over-long input is
     * trimmed, and a cancelled edit leaves the label unchanged.
     */
    @Test
    public void inputDialogRefusesEmptyTextCutsLongTextAndBackLeavesTheText() throws Exception {
        try (AppDriver app = openTextPanel()) {
            // a tap on the text itself opens the dialog too
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            // (240, 380) is the photo's middle, where the text sticker starts.
            app.tap(240, 380);
            app.run(0.3f);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotEquals(before, dialog);
            editText(dialog.getWindow().getDecorView()).setText("   ");
            submit(app, dialog);
            assertEquals("Please enter text !", ShadowToast.getTextOfLatestToast());
            assertEquals("ENTER TEXT HERE", sticker().label.getText().toString());

            // text over the limit is cut to it
            int limit = FileUtils.CONST_LETTER_LIMIT;
            EditText input = editText(tapTextButton(app).getWindow().getDecorView());
            // Builds limit + 5 copies of 'A' by replacing the NUL characters of a new char array.
            input.setText(new String(new char[limit + 5]).replace('\0', 'A'));
            assertEquals(limit, input.getText().length());
            assertEquals("Exceeded " + limit + " characters!", ShadowToast.getTextOfLatestToast());

            // A new prompt is opened without confirming the trimmed one, so its text never reaches
            // the sticker.
            dialog = tapTextButton(app);
            editText(dialog.getWindow().getDecorView()).setText("GONE");
            // Cancelling, as Back does, discards "GONE"; `idle` then flushes the posted tasks and
            // frames before the label is read.
            dialog.cancel();
            idle(app);
            assertEquals("ENTER TEXT HERE", sticker().label.getText().toString());
        }
    }

    /**
     * Moves the text up, confirms with Go and Yes, and checks that the photo now holds the text at
     * the same relative height as it was shown.
     */
    @Test
    public void goAndYesStampsTheTextIntoThePhoto() throws Exception {
        try (AppDriver app = openTextPanel()) {
            // The old texture is kept so that stamping can be seen to replace it.
            Texture before = GameState.getInstance().frameBuffer.getTexture();
            app.drag(240, 380, 240, 300, 10); // the text up, off the photo's middle
            app.run(0.3f);
            // where the text shows, as a fraction of the photo's height (it spans screen rows 222..541)
            float shown = (magentaRow(screen(app), true) - 222) / 320f;
            app.tap(440, 755); // Go
            app.run(1f);
            app.tap("Yes");
            app.run(1.5f);
            // After Yes the app is back in the main editing menu state.
            assertSame(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            assertNotEquals(before, GameState.getInstance().frameBuffer.getTexture());
            Pixmap photo = app.photo();
            assertEquals(1433, photo.getWidth());
            // The saved photo is at full size, 1433 px wide, so the stamped text covers far more
            // pixels than on screen.
            int stamped = magenta(photo);
            assertTrue("magenta pixels in the photo: " + stamped, stamped > 20000);
            // `shown` maps the screenshot's mean magenta row into the photo's 320 screen rows
            // (222..541): a mean row of 302 gives (302 - 222) / 320 = 0.25, and the photo's mean
            // magenta row over its height must match that within 0.02.
            assertEquals(shown, magentaRow(photo, false) / photo.getHeight(), 0.02f);
            // Below 0.4 means above the photo's middle, so the drag up took effect before
            // stamping.
            assertTrue(shown < 0.4f);
        }
    }

    /**
     * Cancel and Yes leave the photo as it was: the same texture object and no magenta in the
     * saved pixels.
     */
    @Test
    public void cancelAndYesKeepsThePhoto() throws Exception {
        try (AppDriver app = openTextPanel()) {
            Texture before = GameState.getInstance().frameBuffer.getTexture();
            app.tap(38, 755); // Cancel
            app.run(1f);
            app.tap("Yes");
            app.run(1.5f);
            assertSame(Anime.Ty.BANDAU_MENU, GameState.getInstance().animeState.getState());
            assertSame(before, GameState.getInstance().frameBuffer.getTexture());
            assertEquals(0, magenta(app.photo()));
        }
    }

    /**
     * Sets text, cancels the panel, reopens the Text tool, and checks that the font can draw every
     * letter the label now shows.
     */
    @Test
    public void textCancelledAndOpenedAgainStillShows() throws Exception {
        try (AppDriver app = openTextPanel()) {
            AlertDialog dialog = tapTextButton(app);
            editText(dialog.getWindow().getDecorView()).setText("QUIZ");
            submit(app, dialog);
            app.tap(38, 755); // Cancel
            app.run(1f);
            app.tap("Yes");
            app.run(1.5f);
            app.openTool("Text");
            app.run(1f);
            // the text's own letters, not only those of "ENTER TEXT HERE"
            for (char c : sticker().label.getText().toString().toCharArray()) {
                // `sticker()` is called anew on each letter, so the check uses the label as it is
                // after the reopen.
                assertTrue(sticker().label.getStyle().font.getData().hasGlyph(c));
            }
            int shown = magenta(screen(app));
            assertTrue("magenta pixels on screen: " + shown, shown > 500);
        }
    }

    /**
     * Go moves to the confirm state; No must return to the text menu state with the toolbar
     * working.
     */
    @Test
    public void noInTheConfirmDialogGoesBackToEditing() throws Exception {
        try (AppDriver app = openTextPanel()) {
            app.tap(440, 755); // Go
            app.run(1f);
            assertSame(Anime.Ty.TEXT_SURETHOAI2, GameState.getInstance().animeState.getState());
            app.tap("No");
            app.run(1f);
            assertSame(Anime.Ty.TEXT_MENU, GameState.getInstance().animeState.getState());
            // the toolbar is back and takes taps
            assertNotNull(tapTextButton(app));
        }
    }

    /**
     * An 80 px horizontal drag must move the sticker's container by more than 40 px.
     */
    @Test
    public void draggingTheTextMovesIt() throws Exception {
        try (AppDriver app = openTextPanel()) {
            Group container = sticker().getParent();
            float x = container.getX();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            app.drag(200, 380, 280, 380, 10);
            app.run(0.3f);
            assertTrue(container.getX() > x + 40);
            // a drag is no tap: no text prompt opened
            assertSame(latest, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    /**
     * The rotate handle and the resize corner are taken from the end of the edit panel menu's
     * children (third-last and last). Dragging the corner 30 px right and 30 px up must grow the
     * scale by more than 10%, and dragging the rotate handle 100 px down must turn the text by
     * more than 15 degrees.
     */
    @Test
    public void handlesRotateAndResizeTheText() throws Exception {
        try (AppDriver app = openTextPanel()) {
            com.badlogic.gdx.utils.SnapshotArray<Actor> parts = editor().getEditPanel().getMenu().getChildren();
            Actor rotate = parts.get(parts.size - 3), corner = parts.get(parts.size - 1);
            float scale = sticker().getScaleX();
            Vector2 at = app.onScreen(corner, corner.getWidth() / 2, corner.getHeight() / 2);
            app.drag((int) at.x, (int) at.y, (int) at.x + 30, (int) at.y - 30, 10);
            app.run(0.3f);
            assertTrue(sticker().getScaleX() > scale * 1.1f);
            at = app.onScreen(rotate, rotate.getWidth() / 2, rotate.getHeight() / 2);
            app.drag((int) at.x, (int) at.y, (int) at.x, (int) at.y + 100, 10);
            app.run(0.3f);
            assertTrue(Math.abs(sticker().getRotation()) > 15);
        }
    }

    /**
     * Picks the second entry of the Adjust panel's font strip, then taps each of the first 12
     * entries in turn; after each tap the label must use the assets' current font, and the 12
     * recorded font paths must all differ, so every tap loaded a different font.
     */
    @Test
    public void fontPickerChangesTheFont() throws Exception {
        try (AppDriver app = openTextPanel()) {
            float width = sticker().label.getWidth();
            app.tap("Adjust");
            app.run(0.5f);
            LevelSelect picker = editor().getStickerPanel().getTransition().getAmountPanel().getFontPicker();
            ScrollPane strip = (ScrollPane) picker.getChildren().get(1);
            Table fonts = (Table) strip.getActor();
            app.tap(fonts.getChildren().get(1)); // the second font, Arimo
            app.run(0.5f);
            assertEquals("font/Arimo-Regular.ttf", GameState.getInstance().assets.fontPath);
            assertSame(GameState.getInstance().assets.getFont(), sticker().label.getStyle().font);
            // The text width must change by more than 1 px after the switch to Arimo.
            assertNotEquals(width, sticker().label.getWidth(), 1f);
            // every font of the picker loads
            java.util.Set<String> loaded = new java.util.HashSet<>();
            for (int i = 0; i < 12; i++) {
                Actor font = fonts.getChildren().get(i);
                // Scrolling runs on the GL thread; `updateVisualScroll` jumps the visible scroll
                // straight to the target, so the following tap lands on the entry's current place.
                app.onGl(() -> { // swiped into view
                    strip.scrollTo(font.getX(), 0, font.getWidth(), font.getHeight(), true, false);
                    strip.updateVisualScroll();
                    return null;
                });
                app.tapAt(font, 0.25f, 0.5f); // its left part: the last one ends under the arrow
                app.run(0.5f); // the panels take no taps while a change runs
                assertSame(GameState.getInstance().assets.getFont(), sticker().label.getStyle().font);
                // A width above 100 shows that the label kept laying out its text with the new
                // font.
                assertTrue(sticker().label.getWidth() > 100);
                loaded.add(GameState.getInstance().assets.fontPath);
            }
            assertEquals(12, loaded.size());
        }
    }

    /**
     * Taps the Round slider at x = 400 and the Alpha slider at x = 290 on their rows: the border
     * width must exceed 10 and widen the label, and the label's alpha must come near 0.5.
     */
    @Test
    public void roundAndAlphaSlidersStyleTheText() throws Exception {
        try (AppDriver app = openTextPanel()) {
            float width = sticker().label.getWidth();
            app.tap("Adjust");
            app.run(0.5f);
            tapBeside(app, app.find("Round"), 400);
            app.run(0.5f);
            assertTrue(GameState.getInstance().assets.borderWidth > 10);
            assertTrue(sticker().label.getWidth() > width);
            tapBeside(app, app.find("Alpha"), 290);
            app.run(0.3f);
            assertEquals(0.5f, sticker().label.getColor().a, 0.1f);
            // The shadow's alpha follows the label's at 0.6 times: a label alpha of 0.5 gives 0.3.
            assertEquals(0.6f * sticker().label.getColor().a, sticker().shadow.getColor().a, 0.01f);
        }
    }

    /**
     * A font and round value chosen in Adjust must survive entering new text: the path and border
     * width stay, and the label's font is the shared one.
     */
    @Test
    public void newTextKeepsTheChosenFontAndRound() throws Exception {
        try (AppDriver app = openTextPanel()) {
            app.tap("Adjust");
            app.run(0.5f);
            LevelSelect picker = editor().getStickerPanel().getTransition().getAmountPanel().getFontPicker();
            app.tap(((Table) ((ScrollPane) picker.getChildren().get(1)).getActor()).getChildren().get(1)); // Arimo
            app.run(0.5f);
            tapBeside(app, app.find("Round"), 400);
            app.run(0.5f);
            int round = GameState.getInstance().assets.borderWidth;
            app.tap("Adjust"); // closes the style dialog
            app.run(0.3f);
            AlertDialog dialog = tapTextButton(app);
            editText(dialog.getWindow().getDecorView()).setText("QUIZ");
            submit(app, dialog);
            assertEquals("font/Arimo-Regular.ttf", GameState.getInstance().assets.fontPath);
            assertEquals(round, GameState.getInstance().assets.borderWidth);
            com.badlogic.gdx.graphics.g2d.BitmapFont font = sticker().label.getStyle().font;
            assertSame(GameState.getInstance().assets.getFont(), font);
            // Each letter of the new text must be in the chosen font.
            for (char c : "QUIZ".toCharArray()) assertTrue(font.getData().hasGlyph(c));
        }
    }

    /**
     * The shadow is detached until the Shadow box is tapped; the label is found by its exact text,
     * leading spaces included.
     */
    @Test
    public void shadowBoxShowsTheShadowAtItsOffset() throws Exception {
        try (AppDriver app = openTextPanel()) {
            assertNull(sticker().shadow.getParent());
            app.tap("Adjust");
            app.run(0.5f);
            app.tap(app.find("    Shadow"));
            app.run(0.3f);
            TextInputWidget text = sticker();
            assertSame(text, text.shadow.getParent());
            // drawn first, below the label, offset by the X/Y sliders (5, 5)
            assertEquals(0, text.getChildren().indexOf(text.shadow, true));
            assertEquals(text.label.getX() + 5, text.shadow.getX(), 0.01f);
            assertEquals(text.label.getY() + 5, text.shadow.getY(), 0.01f);
            // A tap at x = 450 on the Shadow row hits the X offset slider, so only the shadow's x
            // moves, past +40, while y keeps its offset of 5.
            tapBeside(app, app.find("    Shadow"), 450); // the X offset slider, near +50
            app.run(0.3f);
            assertTrue(text.shadow.getX() > text.label.getX() + 40);
            assertEquals(text.label.getY() + 5, text.shadow.getY(), 0.01f);
        }
    }

    /**
     * In the alignment grid, every cell is a label "ABC"; picking the middle-row right cell must
     * right-align the sticker's label and mark that cell by its debug flag.
     */
    @Test
    public void alignmentGridAlignsTheText() throws Exception {
        try (AppDriver app = openTextPanel()) {
            app.tap("Adjust");
            app.run(0.5f);
            app.tap(435, 665); // the style dialog's effects button opens the alignment grid
            app.run(0.5f);
            // `labels` lists the matches across all stages in depth-first order, so index 5
            // depends on that order.
            Label right = labels(app, "ABC").get(5); // middle row, right
            app.tap(right);
            app.run(0.3f);
            assertEquals(Align.right, sticker().label.getLabelAlign());
            assertTrue(right.getDebug());
        }
    }

    /**
     * Picks a hue near the left of the hue bar, then taps the preview to apply it: the label takes
     * the preview's colour at full alpha and the picker leaves the stage.
     */
    @Test
    public void colorPickerColorsTheText() throws Exception {
        try (AppDriver app = openTextPanel()) {
            app.tap("Color");
            app.run(0.5f);
            ColorPickerDialog picker = app.find(ColorPickerDialog.class);
            Group hue = (Group) picker.getChildren().get(2);
            app.tapAt(hue.getChildren().get(1), 0.15f, 0.5f); // an orange-yellow hue
            app.run(0.3f);
            Actor preview = picker.getChildren().get(1);
            // `Color` is mutable, so a copy keeps the chosen value even if the preview's colour
            // object changes later.
            com.badlogic.gdx.graphics.Color chosen = ((Group) preview).getChildren().get(0).getColor().cpy();
            app.tap(preview);
            app.run(0.3f);
            com.badlogic.gdx.graphics.Color color = sticker().label.getColor();
            assertEquals(chosen.r, color.r, 0.01f);
            assertEquals(chosen.g, color.g, 0.01f);
            assertEquals(chosen.b, color.b, 0.01f);
            assertEquals(1f, color.a, 0.01f);
            // An orange-yellow hue has a strong green part and almost no blue.
            assertTrue(color.g > 0.5f && color.b < 0.1f);
            assertNull(picker.getStage()); // picking closes the picker
        }
    }

    /**
     * After adding a shadow and choosing Arimo, Reset must detach the shadow and restore
     * Roboto-Bold, magenta and left alignment.
     */
    @Test
    public void resetRestoresTheDefaultSticker() throws Exception {
        try (AppDriver app = openTextPanel()) {
            app.tap("Adjust");
            app.run(0.5f);
            app.tap(app.find("    Shadow"));
            LevelSelect picker = editor().getStickerPanel().getTransition().getAmountPanel().getFontPicker();
            app.tap(((Table) ((ScrollPane) picker.getChildren().get(1)).getActor()).getChildren().get(1));
            app.run(0.5f);
            app.tap("Reset");
            app.run(0.5f);
            TextInputWidget text = sticker();
            assertNull(text.shadow.getParent());
            assertEquals("font/Roboto-Bold.ttf", GameState.getInstance().assets.fontPath);
            assertEquals(com.badlogic.gdx.graphics.Color.MAGENTA, text.label.getColor());
            assertEquals(Align.left, text.label.getLabelAlign());
        }
    }

    /**
     * Loads a missing font on the GL thread: the app must show "Can not load font!", keep
     * Roboto-Bold as the label's font, and still accept new text.
     */
    @Test
    public void aFontThatFailsToLoadIsReportedAndEditingGoesOn() throws Exception {
        try (AppDriver app = openTextPanel()) {
            app.onGl(() -> {
                GameState.getInstance().effects.loadFont("font/Missing.ttf");
                return null;
            });
            app.run(1f);
            assertEquals("Can not load font!", ShadowToast.getTextOfLatestToast());
            assertEquals("font/Roboto-Bold.ttf", GameState.getInstance().assets.fontPath);
            assertSame(GameState.getInstance().assets.getFont(), sticker().label.getStyle().font);
            AlertDialog dialog = tapTextButton(app);
            editText(dialog.getWindow().getDecorView()).setText("STILL");
            submit(app, dialog);
            assertEquals("STILL", sticker().label.getText().toString());
        }
    }

    // --- helpers ---

    /** A blue photo of the launcher's size in the editor, then the toolbar's "Text" tool. */
    private static AppDriver openTextPanel() throws Exception {
        // Every test starts from this state; the final assert fails early if the Text tool did not
        // reach its menu state.
        AppDriver app = AppDriver.start();
        app.openPhoto(1433, 955, Color.BLUE);
        app.openTool("Text");
        app.run(1f);
        assertSame(Anime.Ty.TEXT_MENU, GameState.getInstance().animeState.getState());
        return app;
    }

    private static EditScreen editor() {
        return (EditScreen) GameState.getInstance().effects;
    }

    /**
     * Fetched anew on each call rather than cached, so tests see whichever widget the menu holds
     * after a reopen or a reset.
     */
    private static TextInputWidget sticker() {
        return editor().getEditPanel().getMenu().getSticker();
    }

    /** The panel's "Text" button, which opens the launcher's text dialog. */
    private static AlertDialog tapTextButton(AppDriver app) {
        // Compared with the dialog after the tap, this shows that the tap opened a new prompt, not
        // a stale one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        app.tap("Text");
        app.run(0.3f);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The dialog's only button, "Ok", then the frames and posts that carry the text to the sticker. */
    private static void submit(AppDriver app, AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(app);
    }

    /**
     * The order matters: main-looper tasks run first, then half a second of frames lets the GL
     * side apply what they posted.
     */
    private static void idle(AppDriver app) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.run(0.5f);
    }

    /**
     * Depth-first search that returns the first `EditText` found, or null if the tree has none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static java.util.List<Label> labels(AppDriver app, String text) {
        java.util.List<Label> found = new java.util.ArrayList<>();
        // Each stage's tree is walked on the GL thread, and the matches from all stages collect in
        // the order that `app.stages()` gives.
        for (Stage stage : app.stages()) app.onGl(() -> collect(stage.getRoot(), text, found));
        return found;
    }

    /**
     * Returns null only so that it can serve as the value of the `onGl` callable; the recursion
     * fills `found`.
     */
    private static Object collect(Actor actor, String text, java.util.List<Label> found) {
        // `contentEquals` compares the text with the label's `StringBuilder` contents.
        if (actor instanceof Label && text.contentEquals(((Label) actor).getText())) found.add((Label) actor);
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) collect(child, text, found);
        return null;
    }

    /** A tap at screen x on the row of the given label (a slider beside it). */
    private static void tapBeside(AppDriver app, Actor label, int x) {
        // The label's vertical middle gives the row; x then picks the slider that sits on that
        // row.
        Vector2 at = app.onScreen(label, 0, label.getHeight() / 2);
        app.tap(x, (int) at.y);
    }

    private static Pixmap screen(AppDriver app) {
        return app.screenshot("text-panel");
    }

    /**
     * The mean row, counted from the top, of the magenta pixels: a screenshot's between its rows
     * 222 and 541 (the photo; read back bottom up), or a whole photo read back (top row first).
     */
    private static float magentaRow(Pixmap pixels, boolean screenshot) {
        // For a screenshot only rows 222..541 (320 rows, the photo) are scanned; screenshots are
        // read back bottom up, so row `top` is fetched at `height - 1 - top`.
        int from = screenshot ? 222 : 0, to = screenshot ? 541 : pixels.getHeight() - 1;
        long sum = 0, count = 0;
        for (int top = from; top <= to; top++) {
            for (int x = 0; x < pixels.getWidth(); x++) {
                if (isMagenta(pixels.getPixel(x, screenshot ? pixels.getHeight() - 1 - top : top))) {
                    sum += top;
                    count++;
                }
            }
        }
        // With no magenta pixel the result is 0 / 0f, which is NaN.
        return sum / (float) count;
    }

    private static boolean isMagenta(int c) {
        // Red above 180, green below 80 and blue above 180 in RGBA8888; alpha is ignored.
        return (c >>> 24) > 180 && ((c >>> 16) & 0xff) < 80 && ((c >>> 8) & 0xff) > 180;
    }

    /**
     * Counts magenta pixels over the whole pixmap, row by row.
     */
    private static int magenta(Pixmap pixels) {
        int count = 0;
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = 0; x < pixels.getWidth(); x++) {
                if (isMagenta(pixels.getPixel(x, y))) count++;
            }
        }
        return count;
    }

    private static boolean isBlue(int rgba) {
        return (rgba >>> 24) < 40 && ((rgba >>> 16) & 0xff) < 40 && ((rgba >>> 8) & 0xff) > 200;
    }
}
