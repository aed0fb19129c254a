package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J33: the Android back key undoes the last step of the eyes panel. */
@RunWith(GlTestRunner.class)
public class EyesBackKeyTest {

    @Test
    public void backKeyClosesWhatTheLastStepOpened() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            EyesSteps.open(app);
            // the "Come back to HomeScreen" dialog closes; the nut bar is back
            EyesSteps.tapAndWait(app, "Home");
            EyesSteps.backKey(app);
            assertEquals(Anime.Ty.A, GameState.getInstance().animeState.getState());
            assertFalse(EyesSteps.shows(app, "Yes"));
            assertTrue(EyesSteps.shows(app, "Next"));

            EyesSteps.placeEyes(app);
            // the eye toolbar and the background-effect bar give way to the main bar
            EyesSteps.tapAndWait(app, "Eyes");
            EyesSteps.backKey(app);
            assertEquals(Anime.Ty.AB, GameState.getInstance().animeState.getState());
            assertFalse(EyesSteps.shows(app, "List"));
            EyesSteps.tapAndWait(app, "Image");
            EyesSteps.backKey(app);
            assertEquals(Anime.Ty.AB, GameState.getInstance().animeState.getState());
            assertTrue(EyesSteps.shows(app, "Final"));

            // the "Are you sure" dialog of go closes; the confirm bar is back
            EyesSteps.finalGo(app);
            EyesSteps.backKey(app);
            assertEquals(Anime.Ty.FINAL, GameState.getInstance().animeState.getState());
            assertFalse(EyesSteps.shows(app, "Yes"));

            // from the eye outlines back to the eye boxes, then to the mode choice
            EyesSteps.tapAt(app, EyesSteps.find(app, eyes.CancelGoBar.class), 0.25f, 0.5f);
            app.run(1.6f);
            EyesSteps.tapAndWait(app, "Back");
            assertEquals(Anime.Ty.C2, GameState.getInstance().animeState.getState());
            EyesSteps.backKey(app);
            assertEquals(Anime.Ty.C1, GameState.getInstance().animeState.getState());
            EyesSteps.backKey(app);
            assertEquals(Anime.Ty.THOAICHON3, GameState.getInstance().animeState.getState());
            assertTrue(EyesSteps.shows(app, "2-eyes"));
        }
    }
}
