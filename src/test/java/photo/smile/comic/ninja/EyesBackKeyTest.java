package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Android back key undoes the last step of the eyes panel. */
@RunWith(GlTestRunner.class)
public class EyesBackKeyTest {

    @Test
    public void backKeyClosesWhatTheLastStepOpened() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            EyesSteps.open(app);
            // the "Come back to HomeScreen" dialog closes; the nut bar is back
            EyesSteps.tapAndWait(app, "Home");
            backKey(app);
            assertEquals(Anime.Ty.A, GameState.getInstance().animeState.getState());
            assertFalse(app.shows("Yes"));
            assertTrue(app.shows("Next"));

            EyesSteps.placeEyes(app);
            // the eye toolbar and the background-effect bar give way to the main bar
            EyesSteps.tapAndWait(app, "Eyes");
            backKey(app);
            assertEquals(Anime.Ty.AB, GameState.getInstance().animeState.getState());
            assertFalse(app.shows("List"));
            EyesSteps.tapAndWait(app, "Image");
            backKey(app);
            assertEquals(Anime.Ty.AB, GameState.getInstance().animeState.getState());
            assertTrue(app.shows("Final"));

            // the "Are you sure" dialog of go closes; the confirm bar is back
            EyesSteps.finalGo(app);
            backKey(app);
            assertEquals(Anime.Ty.FINAL, GameState.getInstance().animeState.getState());
            assertFalse(app.shows("Yes"));

            // from the eye outlines back to the eye boxes, then to the mode choice
            app.tapAt(app.find(eyes.CancelGoBar.class), 0.25f, 0.5f);
            app.run(1.6f);
            EyesSteps.tapAndWait(app, "Back");
            assertEquals(Anime.Ty.C2, GameState.getInstance().animeState.getState());
            backKey(app);
            assertEquals(Anime.Ty.C1, GameState.getInstance().animeState.getState());
            backKey(app);
            assertEquals(Anime.Ty.THOAICHON3, GameState.getInstance().animeState.getState());
            assertTrue(app.shows("2-eyes"));
        }
    }

    /** The back key through libGDX's view, then time for the panel to follow it. */
    private static void backKey(AppDriver app) {
        app.pressBack();
        app.run(0.8f);
    }
}
