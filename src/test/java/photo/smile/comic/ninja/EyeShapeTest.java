/*
 * Widens only the upper box on the eye-box step, then moves on to the eyes on the photo. It checks
 * that the left eye grew by the dragged amount while the right eye kept the box's old width.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import app.editor3.BezierHandles;
import app.puzzle.MenuScreen;

import game.core.GameState;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J30, eye outlines: after Next the eye boxes show close up around each handle; widening the left
 * box makes the left eye drawn on the photo wider.
 */
@RunWith(GlTestRunner.class)
public class EyeShapeTest {

    @Test
    public void widenedBoxGivesAWiderEye() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            EyesSteps.open(app);
            MenuScreen panel = EyesSteps.panel(app);
            EyesSteps.tapAndWait(app, "Next");
            assertEquals(Anime.Ty.C1, GameState.getInstance().animeState.getState());
            BezierHandles upper = panel.getMenu().getControls().getController().getUpperSlider().getHandles();
            // Width of the box before the drag, in the handles' own units; the right eye, whose
            // box is not touched, must end at this width within 0.5.
            float before = upper.getBoundsImage().getWidth();
            EyesSteps.widenBox(app, upper);
            app.screenshot("eyes-box-widened");

            EyesSteps.tapAndWait(app, "Next");
            EyesSteps.tapAndWait(app, "Next");
            assertEquals(Anime.Ty.AB, GameState.getInstance().animeState.getState());
            float left = panel.getView().getBoard().getLeftEye().getWidth();
            float right = panel.getView().getBoard().getRightEye().getWidth();
            assertEquals(before, right, 0.5f);
            // The 100 px drag is divided by the handles' x scale and counted twice: with scale 2
            // and a box 120 wide, 120 + 100 / 2 * 2 = 220, within 2.
            assertEquals(before + 100 / upper.getScaleX() * 2, left, 2);
        }
    }
}
