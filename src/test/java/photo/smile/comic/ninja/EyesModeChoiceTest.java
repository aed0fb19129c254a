package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.puzzle.MenuScreen;

import com.badlogic.gdx.scenes.scene2d.Stage;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The toolbar's Eyes button opens the eyes panel at the mode choice; "2-eyes" enters it. */
@RunWith(GlTestRunner.class)
public class EyesModeChoiceTest {

    @Test
    public void eyesButtonAsksTheModeThenShowsThePhotoWithTwoHandles() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            app.openPhoto(1433, 955, EyesSteps.PHOTO);
            EyesSteps.tapAndWait(app, "Eyes");
            MenuScreen panel = EyesSteps.panel(app);
            assertTrue(contains(app.stages(), panel.getMenu()) && contains(app.stages(), panel.getView()));
            assertEquals(Anime.Ty.THOAICHON3, GameState.getInstance().animeState.getState());
            assertTrue(EyesSteps.differsFromPhoto(app.screenshot("eyes-mode"), 240, 300)); // no photo, only the dialog
            assertEquals(0, (int) app.onGl(() -> panel.getView().getActors().size));

            app.find("3rd-eye"); // the dialog offers both modes
            EyesSteps.tapAndWait(app, "2-eyes");
            assertEquals(Anime.Ty.A, GameState.getInstance().animeState.getState());
            // the photo fills the board; the left and mid handles lie on it; the nut bar offers Home and Next
            assertFalse(EyesSteps.differsFromPhoto(app.screenshot("eyes-mode-chosen"), 240, 300));
            assertEquals(3, (int) app.onGl(() -> panel.getView().getActors().size));
            app.find("Home");
            app.find("Next");
        }
    }

    private static boolean contains(Iterable<Stage> stages, Stage stage) {
        for (Stage s : stages) if (s == stage) return true;
        return false;
    }
}
