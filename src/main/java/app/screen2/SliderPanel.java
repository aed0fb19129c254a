/*
 * Builds a panel with a horizontal level slider from 10 to 100 above an embedded OverlayPanel;
 * moving the slider sends its whole-number value to the renderer's setLevel only while
 * sliderActive is true. Like ResetPanel, it starts off the stage and inactive.
 * setSliderActive(false) adds it and turns forwarding on, and setSliderActive(true) turns
 * forwarding off and removes it. getOverlayPanel gives outside code the nested panel, for example
 * to call selectOverlay.
 */
package app.screen2;

import static app.core.ImageExporter.frameCount;
import static app.core.ImageExporter.itemSpacing;
import static app.core.ImageExporter.padding;
import static app.core.ImageExporter.panelOffsetX;
import static app.core.ImageExporter.scrollStep;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;

public class SliderPanel extends Table {

    /**
     * When registered as a capture listener, this cancels each touch-down and returns false;
     * reattach removes it before re-adding the panel.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private final Stage stage;
    private boolean sliderActive = false;
    private final Slider slider;
    private final OverlayPanel overlayPanel;

    public SliderPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // The panel is panelOffsetX wide and 160 high, placed 70 + padding above the ActionPanel
        // line at frameCount - 400, with children clipped to its bounds.
        setSize(panelOffsetX, 160);
        setPosition(-getWidth() / 2, frameCount + 70 + padding - 400);
        setClip(true);
        addListener(
                new ClickListener() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // event.stop() keeps touches on this panel from reaching listeners on
                        // parent actors, while super.touchDown still records the press.
                        event.stop();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
        // OverlayPanel is declared abstract, so an empty anonymous subclass is needed to
        // instantiate it; its constructor does not add it to the stage, and here it becomes a cell
        // of this panel.
        overlayPanel = new OverlayPanel(stage) {
        };

        // A horizontal slider from 10 to 100 in whole steps.
        slider = new Slider(10, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Set to 20 before the listener exists, so the starting value is not sent to setLevel.
        slider.setValue(20);

        // Slider changes are only forwarded while the panel is active.
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                if (sliderActive) {
                    // The float value is cast to int, so 37.0 becomes 37.
                    GameState.getInstance().renderer.setLevel((int) slider.getValue());
                }
            }
        });
        // row() ends the slider row so the overlay panel goes below it; both cells are
        // panelOffsetX - itemSpacing wide and scrollStep high.
        add(slider).size(panelOffsetX - itemSpacing, scrollStep).pad(5).row();
        add(overlayPanel).size(panelOffsetX - itemSpacing, scrollStep).pad(20, 5, 20, 5);
    }

    /**
     * Clears pending actions and drops touchBlocker before calling stage.addActor. detach is just
     * remove().
     */
    public void reattach(Stage stage) {
        this.clearActions();
        this.removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isSliderActive() {
        return sliderActive;
    }

    public void detach(Stage stage) {
        this.remove();
    }
    public OverlayPanel getOverlayPanel() {
        return overlayPanel;
    }

    // true removes the panel and deactivates the slider, false adds it back and activates it.
    public void setSliderActive(boolean value) {
        // sliderActive goes false before the panel is removed and becomes true only after it is
        // back on the stage.
        if (value) {
            sliderActive = false;
            detach(stage);
        } else {
            reattach(stage);
            sliderActive = true;
        }
    }
}
