/*
 * Slider panel that fades the actor layer: moving the slider through 1 to 100 calls fadeView with
 * the value scaled to 0.01 to 1. The table clips its contents and stops touches that reach it from
 * going further. setHidden adds it to or removes it from the stage and keeps the hidden flag that
 * PanelController reads to toggle it.
 */
package app.ui5;

import app.core.ImageExporter;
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

public class VolumePanel extends Table {
    /**
     * Cancels a touch-down without claiming it. addToStage removes it as a capture listener.
     */
    protected InputListener blockTouchListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

            event.cancel();
            return false;
        }
    };
    public Slider volumeSlider;
    // True while the panel is on the stage.
    private boolean hidden = false;
    private final Stage stage;
    private final OverlaySelector overlaySelector;

    public VolumePanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;


        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 60f);
        setPosition(-getWidth() / 2f, (ImageExporter.frameCount + 70f) + ImageExporter.padding - 400);
        // Clipping cuts off the part of the 100-high inner table that extends past this 60-high
        // panel.
        setClip(true);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // stop ends propagation, so a touch on the panel does not bubble on to its parent
                // actors.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        overlaySelector = new OverlaySelector(stage) {
        };


        Table volumeSliderTable = new Table();
        volumeSliderTable.setSize(ImageExporter.panelOffsetX, 100f);
        volumeSlider = new Slider(1, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Set before the change listener is attached, so this starting value does not trigger
        // fadeView.
        volumeSlider.setValue(100);
        volumeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {

                // Scales 1 to 100 into 0.01 to 1; a slider value of 50 passes 0.5.
                GameState.getInstance().actorLayer.fadeView(volumeSlider.getValue() * 0.01f);

            }
        });

        // The slider is the panel width minus itemSpacing wide and buttonHeight tall, with 5 of
        // padding on every side.
        volumeSliderTable.add(volumeSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, ImageExporter.buttonHeight).pad(5).row();

        add(volumeSliderTable).size(ImageExporter.panelOffsetX, 100f).row();

    }

    public void addToStage(Stage stage) {
        clearActions();
        removeCaptureListener(blockTouchListener);
        stage.addActor(this);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void removeFromStage(Stage stage) {
        remove();
    }

    /**
     * The stored flag follows stage membership rather than the argument: removal sets it false and
     * adding sets it true.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            this.hidden = false;
            removeFromStage(stage);
        } else {
            addToStage(stage);
            this.hidden = true;
        }
    }
}
