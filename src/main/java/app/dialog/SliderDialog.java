/*
 * An abstract scene2d Window with one horizontal slider and a reset image, built from the given
 * minimum, maximum, step and default value. Slider changes reach the subclass through
 * onSliderChanged only while the shown flag is set. The reset image restores the default value,
 * and the exit image's listener hides the window. toggle adds the window to the stored stage or
 * removes it, and updates shown to match.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import app.sticker.StickerConfig;

public abstract class SliderDialog extends Window {
    // input listener to block input to stage when dialog is active
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    // whether the dialog is showing
    private boolean shown = false;

    // default value
    private float defaultValue;
    // min value
    private float minValue;
    // stage to add dialog to
    private Stage stage;
    // max value
    private float maxValue;
    private Table buttons;
    private Image resetButton,exitButton;
    private Slider slider;;
    private Table content;

    /**
     * gapValue is the slider's step size; defaultValue is kept so that resetSlider can restore it
     * later.
     */
    public SliderDialog(final Stage stage,float minValue,float maxValue, float gapValue,float defaultValue) {
        // create dialog window
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // set stage
        this.stage = stage;
        // set slider boundary value
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;

        // setup window
        getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));

        // size and position
        setSize(ImageExporter.panelOffsetX, ImageExporter.buttonHeight);
        setPosition(-getWidth() / 2f, ImageExporter.frameCount + StickerConfig.targetFps + ImageExporter.padding + ImageExporter.buttonHeight - 400);

        setMovable(false);
        align(1);
        setClip(true);

        // make buttons
        buttons = new Table();
        // Both images come from named regions of the texture atlas, so the atlas must be loaded
        // before construction.
        resetButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset"));
        exitButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("exit"));


        resetButton.setScaling(Scaling.fit);
        exitButton.setScaling(Scaling.fit);

        buttons.add(resetButton).size(ImageExporter.panelOffsetX / 3, ImageExporter.itemSpacing).pad(10, 0, 10, 0);

//----------init slider-----------------------------------------------------------------------------------
        slider = new Slider(minValue, maxValue, gapValue, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // The shown check means the resetSlider call at the end of the constructor, which runs
        // while shown is still false, does not pass the default value to the subclass.
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (shown) {
                   onSliderChanged(slider.getValue());
                }
            }
        });

        // Works only while shown; it re-enables the slider and sets it back to defaultValue, which
        // reports through onSliderChanged if the value changes.
        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (shown) {
                    resetSlider();
                }
            }
        });

        // Hides through toggle(true) whether or not the dialog is currently shown, which also
        // clears shown.
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                toggle(true);
            }
        });

        // create content table
        content = new Table();
        content.pad(10, 0, 0, 0);
        content.align(2);

        Table table = new Table();
        table.pad(0, 10, 0, 10);
        table.align(2);



        // add touch listener
        slider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // While the slider is enabled, stopping touch-down keeps the press from travelling
                // to ancestors such as the window. Returning false claims no touch focus for this
                // listener.
                if (!slider.isDisabled()) {
                    event.stop();
                }

                return false;
            }
        });
        // Reset image and slider share one row; the slider takes the panel width minus three item
        // spacings, inset by a third of a spacing.
        add(resetButton).size(ImageExporter.itemSpacing*2,ImageExporter.scrollStep);
        add(slider).size(ImageExporter.panelOffsetX- ImageExporter.itemSpacing * 3 ,ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing/3).row();
        // Runs after the change listener is attached, but shown is still false, so no callback
        // fires.
        resetSlider();
        // Stops touch-downs on the window from reaching its ancestors; super.touchDown keeps click
        // tracking.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                 event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * Re-enables the slider before setting the value, so a slider that was disabled becomes usable
     * again.
     */
    private void resetSlider() {
        slider.setDisabled(false);
        slider.setValue(defaultValue);

    }

    /**
     * clearActions cancels running actions; the window is then added to the given stage.
     */
    public void show(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * The argument is not used; remove() detaches the window from its current parent.
     */
    public void hide(Stage stage) {
        remove();
    }

    /**
     * True hides and false shows, using the stage from the constructor; shown is cleared before
     * removal and set after adding.
     */
    public void toggle(boolean toggle) {
        if (toggle) {
            shown = false;
            hide(stage);
        } else {
            show(stage);
            shown = true;
        }
    }

    /**
     * Called with the slider's value, only while shown.
     */
    public abstract void onSliderChanged(float value);


}
