/*
 * An abstract scene2d Window that shows one of four sliders above an ImageSelector and reports
 * slider values to a subclass through onValueChanged. Picking a tab while the dialog is shown
 * records its index. It then puts the matching slider into sliderTable, or empties the table,
 * depending on that thumbnail's getDebug() flag, and reports the slider's current value. Dragging
 * a slider reports its value at any time, tagged with the last selected index. toggle adds the
 * window to the stored stage or removes it, and keeps the shown flag in step with that.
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
import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;
import app.sticker.StickerConfig;

public abstract class OptionsDialog extends Window {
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

    private float defaultScale = 1f;
    // default value
    private int selectedOption =0;
    // stage to add dialog to
    private Stage stage;
    /**
     * Holds at most one slider at a time: it starts with the opacity slider, and showSlider clears
     * and refills it.
     */
    private Table sliderTable;
    /**
     * Ranges and start values: opacity runs 0.1 to 0.9 from 0.3, size 1 to 30 in whole steps from
     * 1, spacing 0.01 to 0.5 from 0.06, strength 0 to 1 from 1.
     */
    private Slider opacitySlider,sizeSlider,strengthSlider,spacingSlider;
    /**
     * The slider listeners read this field, but it is assigned only near the end of the
     * constructor.
     */
    private ImageSelector tabs;

    /**
     * The skin is fetched from the asset manager for the window and for every slider, so it must
     * already be loaded when a dialog is built.
     */
    public OptionsDialog(final Stage stage) {
        // create dialog window
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // set stage
        this.stage = stage;

        // setup window
        getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));

        // size and position
        setSize(ImageExporter.panelOffsetX, 200);
        setPosition(-getWidth() / 2f, ImageExporter.frameCount + StickerConfig.targetFps + ImageExporter.padding + ImageExporter.buttonHeight - 400);

        setMovable(false);
        align(2);
        setClip(true);

        // Stopping touch-down here keeps presses on the window from reaching its ancestors, while
        // super.touchDown still returns true so the ClickListener tracks the press.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
            });

// init slider table
        sliderTable = new Table();
        sliderTable.setSize(ImageExporter.panelOffsetX, ImageExporter.scrollStep);



        // Each setValue call runs before any change listener is attached, so these start values
        // notify nobody and never reach listeners that would read tabs while it is still null.
        opacitySlider = new Slider(0.1f, 0.9f, 0.01f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        opacitySlider.setValue(0.3f);

        sizeSlider = new Slider(1f, 30f, 1f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        sizeSlider.setValue(1f);

        spacingSlider = new Slider(0.01f, 0.5f, 0.01f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        spacingSlider.setValue(0.06f);

        strengthSlider = new Slider(0f, 1f, 0.01f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        strengthSlider.setValue(1f);

        // Only the opacity slider is placed at first, although selectedOption starts at 0, which
        // no branch of showSlider handles.
        sliderTable.add(opacitySlider).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep).pad(0,15,0,15).row();



        // Pairs each slider with one thumbnail, the same pairing showSlider uses: spacing with
        // thumbnailOne, size with two, strength with three, opacity with four. These listeners do
        // not check shown, and they pass selectedOption, which stays 0 until a tab is chosen.
        spacingSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                onValueChanged(selectedOption, tabs.thumbnailOne.getDebug(), spacingSlider.getValue());
            }
        });
        sizeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                onValueChanged(selectedOption, tabs.thumbnailTwo.getDebug(), sizeSlider.getValue());

            }
        });
        strengthSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                onValueChanged(selectedOption, tabs.thumbnailThree.getDebug(), strengthSlider.getValue());
            }
        });
        opacitySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                onValueChanged(selectedOption, tabs.thumbnailFour.getDebug(), opacitySlider.getValue());
            }
        });


        // onSelect forwards only while shown, so selections made before the first toggle(false),
        // or after toggle(true), leave selectedOption and the slider table unchanged.
        tabs = new ImageSelector(stage) {
            @Override
            public void onSelect(int index) {
                if (shown) {
                   onTabSelected(index);
                }
            }
        };
        // The slider row sits above the tab selector in the window's table.
        add(sliderTable).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep).row();
        add(tabs).pad(0,15,0,15);
    }

    private void onTabSelected(int index) {
        showSlider(index);
    }

    /**
     * Example: index 2 with thumbnailTwo.getDebug() true puts the size slider in the table and
     * calls onValueChanged(2, true, 1.0) at its starting value. If the flag is false, the table is
     * emptied and onValueChanged(2, false, 1.0) is still sent. Any index outside 1 to 4 only
     * updates selectedOption.
     */
    private void showSlider(int index) {
        this.selectedOption = index;
        if(selectedOption==1){
            if(tabs.thumbnailOne.getDebug()) {
                sliderTable.clearChildren();
                sliderTable.add(spacingSlider).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep).row();
                onValueChanged(selectedOption, tabs.thumbnailOne.getDebug(), spacingSlider.getValue());
            }
            else{
                sliderTable.clearChildren();
                onValueChanged(selectedOption, tabs.thumbnailOne.getDebug(), spacingSlider.getValue());
            }
        }
        else if(selectedOption==2){
            if(tabs.thumbnailTwo.getDebug()) {
                sliderTable.clearChildren();
                sliderTable.add(sizeSlider).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep).row();
                onValueChanged(selectedOption, tabs.thumbnailTwo.getDebug(), sizeSlider.getValue());
            }
            else{
                sliderTable.clearChildren();
                onValueChanged(selectedOption, tabs.thumbnailTwo.getDebug(), sizeSlider.getValue());
            }

        }
        else if(selectedOption==3){
            if(tabs.thumbnailThree.getDebug()) {
                sliderTable.clearChildren();
                sliderTable.add(strengthSlider).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep).row();
                onValueChanged(selectedOption, tabs.thumbnailThree.getDebug(), strengthSlider.getValue());
            }
            else{
                sliderTable.clearChildren();
                onValueChanged(selectedOption, tabs.thumbnailThree.getDebug(), strengthSlider.getValue());
            }
        }
        else if(selectedOption==4){
            if(tabs.thumbnailFour.getDebug()) {
                sliderTable.clearChildren();
                sliderTable.add(opacitySlider).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep).row();
                onValueChanged(selectedOption, tabs.thumbnailFour.getDebug(), opacitySlider.getValue());
            }
            else{
                sliderTable.clearChildren();
                onValueChanged(selectedOption, tabs.thumbnailFour.getDebug(), opacitySlider.getValue());
            }
        }
    }

    /**
     * clearActions drops any running actions before the window is added to the given stage.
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
     * The stage argument is not used; remove() detaches the window from whatever parent holds it.
     */
    public void hide(Stage stage) {
        remove();
    }

    /**
     * True hides and false shows. shown is cleared before removal and set only after the window is
     * added, so tab selection counts only while the window is attached.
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
     * Receives the index of the selected tab, that tab thumbnail's getDebug() flag, and the slider
     * value.
     */
    public abstract void onValueChanged(int selectedOption, boolean isDebugAllowed, float value);
}
