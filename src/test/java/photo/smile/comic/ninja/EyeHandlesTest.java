/*
 * Opens the eyes tool through EyesSteps and drags the first eye's handle with raw input-processor
 * touches. The test checks three things: the magnifier count during and after the drag, the handle
 * position (PuzzleStage.leftOffset, relative to the board) against the finger in stage
 * coordinates, and the clamp at the background's top edge.
 */
package photo.smile.comic.ninja;

import static org.junit.Assert.assertEquals;

import app.puzzle.PuzzleStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import eyes.EyePair;
import mesa.GlTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The eye handles follow the finger, with a magnifier under it while dragging, and stay on
 * the photo.
 */
@RunWith(GlTestRunner.class)
public class EyeHandlesTest {

    @Test
    public void draggedHandleFollowsTheFingerWithAMagnifierAndStaysOnThePhoto() throws Exception {
        try (AppDriver app = AppDriver.start()) {
            EyesSteps.open(app);
            PuzzleStage view = EyesSteps.panel(app).getView();
            EyePair board = view.getBoard();
            Vector2 start = EyesSteps.eyeOnScreen(app, true);
            // The target is 40 pixels right of the handle and 30 pixels higher on screen, because
            // screen y grows downwards.
            int x = (int) start.x + 40, y = (int) start.y - 30;

            app.onGl(() -> {
                Gdx.input.getInputProcessor().touchDown((int) start.x, (int) start.y, 0, 0);
                Gdx.input.getInputProcessor().touchDragged(x, y, 0);
                return null;
            });
            // One frame lets the stage process the pending touches before the screenshot.
            app.frame();
            app.screenshot("eyes-handle-drag");
            assertEquals(2, magnifiers(app, view)); // the 150 x 150 close-up of the spot under the finger, and its frame
            Vector2 finger = app.onGl(() -> view.screenToStageCoordinates(new Vector2(x, y)));
            // leftOffset is held relative to the board's origin, so the board position is
            // subtracted, with a tolerance of 1 pixel.
            assertEquals(finger.x - board.getX(), PuzzleStage.leftOffset.x, 1);
            assertEquals(finger.y - board.getY(), PuzzleStage.leftOffset.y, 1);
            app.onGl(() -> Gdx.input.getInputProcessor().touchUp(x, y, 0, 0));
            app.frame();
            assertEquals(0, magnifiers(app, view));

            // dragged above the photo, the handle stops at its top edge
            app.drag(x, y, x, 60, 5);
            // Screen y 60 is above the photo, so the handle should stop at the background's top
            // edge in stage coordinates.
            float top = app.onGl(() -> board.getBackground().getY() + board.getBackground().getHeight());
            assertEquals(top, PuzzleStage.leftOffset.y, 1);
        }
    }

    private static int magnifiers(AppDriver app, PuzzleStage view) {
        return app.onGl(() -> {
            int n = 0;
            // Magnifier parts are recognised as Images exactly 150 wide.
            for (Actor actor : view.getActors()) if (actor instanceof Image && actor.getWidth() == 150) n++;
            return n;
        });
    }
}
