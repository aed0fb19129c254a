/*
 * Pairs a ButtonBar view with a ScrollPanel controller on one Stage and routes the view's
 * callbacks into the controller or into two abstract hooks that a subclass supplies. The
 * constructor builds the view before the controller. That order works because the view's callbacks
 * read the controller field when they fire, not when they are created, provided none fires during
 * construction. slide runs both parts' animations together, and a stopped move gathers both
 * sliders' handle geometry for applyLayout.
 */
package app.editor3;

import app.core.ImageExporter;
import app.shader.SpriteActor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

public abstract class SlidePanel {
    private ScrollPanel controller;
    private ButtonBar view;

    private final Stage stage;

    public SlidePanel(Stage stage) {
        this.stage = stage;

        createView(stage);
        createController(stage);
    }

    public ScrollPanel getController() {
        return controller;
    }

    public ButtonBar getView() {
        return view;
    }

    /**
     * Sends the view and the controller to paired targets in one call. Expanding moves the view to
     * -500 and the controller to 800. Collapsing moves the view to frameCount - 400 (600 when
     * frameCount is 1000) and the controller to 0. All three flags pass through unchanged.
     */
    public void slide(boolean expand, boolean selectControl, boolean moveMode) {
        if (expand) {

            view.animatePanel(-500, expand, moveMode);
            controller.animateState(800, expand, selectControl, moveMode);
        }
        else {
            view.animatePanel(ImageExporter.frameCount - 400, expand, moveMode);
            controller.animateState(0, expand, selectControl, moveMode);
        }
    }

    public void createController(Stage stage) {
        controller = new ScrollPanel(stage);
    }

    public void createView(Stage stage) {
        view = new ButtonBar(stage) {
            @Override
            public void onSelect(int index) {
                // The sliders are laid out for the chosen index before they are reset, so the
                // reset acts on the new layout.
                controller.layoutSliders(index);
                controller.resetSliders();
            }

            @Override
            public void onBackPressed() {
                SlidePanel.this.onSlideFinished();
            }

            @Override
            public void onMoveStopped() {
                // Passes fourteen values in applyLayout's parameter order: the upper slider's
                // handle bounds image, points A and B and controls A to D, then the same seven for
                // the lower slider.
                applyLayout(
                    controller.getUpperSlider().getHandles().getBoundsImage(), controller.getUpperSlider().getHandles().getPointA(),
                    controller.getUpperSlider().getHandles().getPointB(), controller.getUpperSlider().getHandles().getControlA(),
                    controller.getUpperSlider().getHandles().getControlB(), controller.getUpperSlider().getHandles().getControlC(),
                    controller.getUpperSlider().getHandles().getControlD(),
                    controller.getLowerSlider().getHandles().getBoundsImage(), controller.getLowerSlider().getHandles().getPointA(),
                    controller.getLowerSlider().getHandles().getPointB(), controller.getLowerSlider().getHandles().getControlA(),
                    controller.getLowerSlider().getHandles().getControlB(), controller.getLowerSlider().getHandles().getControlC(),
                    controller.getLowerSlider().getHandles().getControlD());
            }

            @Override
            public void onResetToggled(boolean interactive) {
                // The view's reset toggle drives the controller's move setting, while setMoveMode
                // below drives its expanded setting instead.
                controller.setMoveEnabled(interactive);
            }

            @Override
            public void setMoveMode(boolean locked) {
                controller.setExpanded(locked);
            }
        };
    }

    /**
     * Receives both sliders' geometry each time the view reports a stopped move; what the values
     * are applied to is left to the subclass.
     */
    public abstract void applyLayout(SpriteActor upperSpriteA,
                                     Vector2 upperSpriteB, Vector2 upperSpriteC, Vector2 upperSpriteD, Vector2 upperSpriteE, Vector2 upperSpriteF, Vector2 upperSpriteH,
                                     SpriteActor lowerSpriteA,
                                     Vector2 lowerSpriteB, Vector2 lowerSpriteC, Vector2 lowerSpriteD, Vector2 lowerSpriteE, Vector2 lowerSpriteF, Vector2 lowerSpriteH);


    public abstract void onSlideFinished();
}
