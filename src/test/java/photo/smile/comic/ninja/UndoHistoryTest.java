/*
 * Checks the undo history two ways: on screen, by tapping the home panel's Back and Go buttons
 * after a Crop-tool flip and reading pixel colours and frame-buffer sizes; and directly, by asking
 * the ReaderScreen for 22 page names and stepping through them on the GL thread. The flip helper
 * leaves the editor in BANDAU_MENU with the edit saved.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.ui.panel.CropPanel;
import app.ui.panel.RotatePanel;
import app.ui3.BottomBarPanel;
import app.ui3.ReaderScreen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core.GameState;
import mesa.GlTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(GlTestRunner.class)
public class UndoHistoryTest {

    @Test
    public void backAndGoStepBetweenTheEdits() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openHalves();
            flipThroughTheCropTool(app);
            // The edited texture's size is kept to compare with the step that Go brings back.
            Texture edited = GameState.getInstance().frameBuffer.getTexture();
            int width = edited.getWidth();
            int height = edited.getHeight();
            // the edit is a history step of its own, saved as a hidden file
            assertTrue(new File(app.activity.getAppVersion() + "/.IMGSelfComic_Ninja/.bad1.jpg").isFile());
            // The mirror puts blue on the left, so the pixel 100 in from the left edge reads blue.
            assertTrue(AppDriver.near(app.colourOnScreen("undo-flipped", 100), Color.BLUE));

            app.tap(bottomBarButton(app, 1)); // Back
            app.run(0.5f);
            // Back restores the step before the edit: the left edge is red again and the height is
            // the photo's own.
            assertTrue(AppDriver.near(app.colourOnScreen("undo-back", 100), Color.RED));
            assertEquals(AppDriver.PHOTO_HEIGHT, GameState.getInstance().frameBuffer.getTexture().getHeight());

            app.tap(bottomBarButton(app, 2)); // Go
            app.run(0.5f);
            assertTrue(AppDriver.near(app.colourOnScreen("undo-go", 100), Color.BLUE));
            // Go returns to the flipped step, with blue at the left and red 100 pixels in from the
            // right edge.
            assertTrue(AppDriver.near(app.colourOnScreen("undo-go", AppDriver.WIDTH - 100), Color.RED));
            // the saved step is the edit's result, pixel for pixel in size
            Texture step = GameState.getInstance().frameBuffer.getTexture();
            assertEquals(width, step.getWidth());
            assertEquals(height, step.getHeight());
        }
    }

    @Test
    public void historyKeepsTheLastTwentyStepsAndStopsAtItsEnds() {
        try (AppDriver app = AppDriver.start()) {
            ReaderScreen reader = app.anime.getEditScreen().getHomePanel().getReader();
            List<String> names = app.onGl(() -> {
                List<String> added = new ArrayList<>();
                // Names 0 to 19 fill the history, so calls 20 and 21 come back as bad0 and bad1.
                for (int i = 0; i < 22; i++) added.add(reader.addOrNextPageName());
                return added;
            });
            assertEquals("bad19.jpg", names.get(19));
            // full: the oldest steps' files are reused, in order
            assertEquals("bad0.jpg", names.get(20));
            assertEquals("bad1.jpg", names.get(21));
            // From the newest step, previousPage succeeds 19 times before returning false, and the
            // next assertion shows it stays false at the oldest end.
            assertEquals(19, app.onGl(() -> count(reader::previousPage)).intValue());
            assertFalse(app.onGl(reader::previousPage));
            // Forward also takes 19 steps, back to the newest.
            assertEquals(19, app.onGl(() -> count(reader::nextPage)).intValue());
        }
    }

    /**
     * Calls step until it returns false and returns how many calls returned true; a step that
     * never returns false loops forever.
     */
    private static int count(java.util.function.BooleanSupplier step) {
        int steps = 0;
        while (step.getAsBoolean()) steps++;
        return steps;
    }

    /** Crop tool: Flip, mirror left to right, apply, then the tool's Go and "Yes". */
    private static void flipThroughTheCropTool(AppDriver app) {
        app.tap("Crop");
        app.waitForEditor(Anime.Ty.MENUCATBANDAU, 5);
        app.run(1f);
        app.tap("Flip");
        app.run(1f);
        Group flips = app.find(RotatePanel.class);
        app.tap(flips.getChildren().get(1)); // mirror left to right
        app.tap(flips.getChildren().get(5)); // apply
        app.run(1f);
        app.tap(app.find(CropPanel.class).getChildren().get(4)); // Go
        app.run(1f);
        app.tap("Yes");
        app.waitForEditor(Anime.Ty.BANDAU_MENU, 10);
        app.run(1.5f);
    }

    /** The home panel's Home, Back, Go and Save buttons (0 to 3); only Home and Save have labels. */
    private static Actor bottomBarButton(AppDriver app, int index) {
        return app.find(BottomBarPanel.class).getChildren().get(index);
    }
}
