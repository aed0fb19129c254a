package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.core.ImageExporter;
import app.ui.panel.CropPanel;
import app.ui.panel.RotatePanel;
import app.ui3.ReaderScreen;

import com.badlogic.gdx.graphics.Texture;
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
            HomeSteps.openHalves(app);
            flipThroughTheCropTool(app);
            Texture edited = GameState.getInstance().frameBuffer.getTexture();
            int width = edited.getWidth();
            int height = edited.getHeight();
            // the edit is a history step of its own, saved as a hidden file
            assertTrue(new File(app.activity.getAppVersion() + "/.IMGSelfComic_Ninja/.bad1.jpg").isFile());
            assertTrue(HomeSteps.near(HomeSteps.colourOnScreen(app, "undo-flipped", 100), Color.BLUE));

            app.tap(HomeSteps.bottomBarButton(app, 1)); // Back
            app.run(0.5f);
            assertTrue(HomeSteps.near(HomeSteps.colourOnScreen(app, "undo-back", 100), Color.RED));
            assertEquals(HomeSteps.PHOTO_HEIGHT, GameState.getInstance().frameBuffer.getTexture().getHeight());

            app.tap(HomeSteps.bottomBarButton(app, 2)); // Go
            app.run(0.5f);
            assertTrue(HomeSteps.near(HomeSteps.colourOnScreen(app, "undo-go", 100), Color.BLUE));
            assertTrue(HomeSteps.near(HomeSteps.colourOnScreen(app, "undo-go", AppDriver.WIDTH - 100), Color.RED));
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
                for (int i = 0; i < 22; i++) added.add(reader.addOrNextPageName());
                return added;
            });
            assertEquals("bad19.jpg", names.get(19));
            // full: the oldest steps' files are reused, in order
            assertEquals("bad0.jpg", names.get(20));
            assertEquals("bad1.jpg", names.get(21));
            assertEquals(19, app.onGl(() -> count(reader::previousPage)).intValue());
            assertFalse(app.onGl(reader::previousPage));
            assertEquals(19, app.onGl(() -> count(reader::nextPage)).intValue());
        }
    }

    private static int count(java.util.function.BooleanSupplier step) {
        int steps = 0;
        while (step.getAsBoolean()) steps++;
        return steps;
    }

    /** Crop tool: Flip, mirror left to right, apply, then the tool's Go and "Yes". */
    private static void flipThroughTheCropTool(AppDriver app) {
        app.tap("Crop");
        app.runUntil(() -> app.anime.getState() == Anime.Ty.MENUCATBANDAU && app.anime.getScreen() == app.anime.getEditScreen(), 5);
        app.run(1f);
        app.tap("Flip");
        app.run(1f);
        Group flips = HomeSteps.find(app, RotatePanel.class);
        app.tap(flips.getChildren().get(1)); // mirror left to right
        app.tap(flips.getChildren().get(5)); // apply
        app.run(1f);
        app.tap(HomeSteps.find(app, CropPanel.class).getChildren().get(4)); // Go
        app.run(1f);
        app.tap("Yes");
        app.runUntil(() -> app.anime.getState() == Anime.Ty.BANDAU_MENU && app.anime.getScreen() == app.anime.getEditScreen()
                && !ImageExporter.busy, 10);
        app.run(1.5f);
    }
}
