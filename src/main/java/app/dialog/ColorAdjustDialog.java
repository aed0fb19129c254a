/*
 * Builds a fixed, top-aligned window with two check-box-and-slider rows, one for a hue shift and
 * one for black and white, plus reset and exit images. Every change goes to the subclass through
 * applyFilter(mode, param). A check box click first runs syncControls to decide which slider is
 * enabled, then sends the filter. A slider change resends the filter with the current check state.
 * Mode is 5 for hue and -4 for black and white, or 0 when the matching box is unchecked, and the
 * slider value is always divided by 100.
 */
package app.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import app.core.ImageExporter;
import app.sticker.StickerConfig;

public abstract class ColorAdjustDialog extends Window {

    /**
     * Written only by setClosed; it starts false because the constructor does not add the dialog
     * to any stage.
     */
    private boolean open = false;

    /**
     * Cancels any touchDown it sees and returns false so it never takes touch focus; attach
     * removes it from the capture listeners before the dialog is shown.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };


    /**
     * Stage given at construction; setClosed uses it so callers of setClosed need not pass one.
     */
    private Stage stage;
    private Table buttonTable;
    private Image resetButton;
    private Image exitButton;
    private CheckBox bwCheck;
    private CheckBox hueCheck;
    private Image swatch;
    private Slider bwSlider;
    private Slider hueSlider;
    private Table rootTable;

    public ColorAdjustDialog(Stage stage) {
        // The title is empty; the skin comes from the shared asset manager, so it must already be
        // loaded when a dialog is built.
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        this.getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 200);
        // An x of minus half the width centres the window horizontally around x = 0; y is the sum
        // of the layout constants minus 400.
        setPosition((-getWidth() / 2), ImageExporter.frameCount + StickerConfig.targetFps + ImageExporter.padding + ImageExporter.buttonHeight - 400);

        setMovable(false);
        // Align value 2 is top, so the content stacks from the top edge; setClip keeps children
        // from drawing outside the window.
        align(2);
        setClip(true);

        buttonTable = new Table();

        resetButton = new Image(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("reset")
        );

        exitButton = new Image(
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("exit")
        );

        resetButton.setScaling(Scaling.fit);
        exitButton.setScaling(Scaling.fit);

        // Each image gets a third of the panel width at itemSpacing high, and Scaling.fit keeps
        // its aspect ratio inside that cell.
        buttonTable.add(resetButton).size(ImageExporter.panelOffsetX/3,ImageExporter.itemSpacing);
        buttonTable.add(exitButton).size(ImageExporter.panelOffsetX/3,ImageExporter.itemSpacing);

        bwCheck = new CheckBox("B&W",GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        hueCheck = new CheckBox("HUE",GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Align value 10 is top plus left, and pad(10,0,0,0) adds 10 above the content.
        bwCheck.align(10);
        hueCheck.align(10);
        bwCheck.pad(10,0,0,0);
        hueCheck.pad(10,0,0,0);
        swatch = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        swatch.setColor(0.6f,0.6f,0.6f,1f);
        // The B&W slider runs 0 to 80 in steps of 1, so after the division by 100 the parameter is
        // 0.00 to 0.80; the hue slider runs -100 to 100, giving -1.00 to 1.00.
        bwSlider =  new Slider(0, 80, 1, false,GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        hueSlider =  new Slider(-100, 100, 1, false,GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        bwCheck.setChecked(false);
        hueCheck.setChecked(false);
        bwSlider.setDisabled(false);
        hueSlider.setDisabled(false);

        // These start values later send 0.5 and 0.0. They are set before any listener is attached,
        // so no applyFilter call happens here.
        bwSlider.setValue(50);
        hueSlider.setValue( 0);

        // keeps touches on an inactive slider from reaching the dialog
        final InputListener sliderExtent = new InputListener (){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // While the B&W slider is enabled, the touch is stopped so it does not bubble past
                // the slider to the window's own listener; returning false leaves touch focus to
                // the slider's own input handling.
                if (!bwSlider.isDisabled()) {
                    event.stop();
                }
                return false;

            }
        };

        // Same rule as above, for the hue slider.
        final InputListener sliderExtent2 = new InputListener (){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!hueSlider.isDisabled()) {
                    event.stop();
                }
                return false;

            }
        };

        // The mode sent is -4 while bwCheck.isChecked() is true and 0 otherwise; the current slider
        // value goes with it either way.
        bwCheck.addListener(
            new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Button's own click listener, registered when the check box was built, has
                    // already flipped the checked state, so isChecked is the new state here. If
                    // B&W was just checked, the B&W slider is enabled, HUE is cleared and the hue
                    // slider is disabled. If B&W was just unchecked, both sliders end up disabled.
                    syncControls(bwCheck,hueCheck,hueSlider,bwSlider);
                    if (bwCheck.isChecked()) {
                        applyFilter(-4, (float) bwSlider.getValue()/100);
                    } else {
                        applyFilter(0, (float) bwSlider.getValue()/100);
                    }
                    super.clicked(event, x, y);
                }
            }
        );

        hueCheck.addListener(
            new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Mirror of the B&W case: a checked HUE enables the hue slider and clears the
                    // B&W side. A slider value of -30 then gives applyFilter(5, -0.3f).
                    syncControls(hueCheck,bwCheck,bwSlider,hueSlider);
                    if (hueCheck.isChecked()) {
                        applyFilter(5, (float) hueSlider.getValue()/100);
                    } else {
                        applyFilter(0, (float) hueSlider.getValue()/100);
                    }
                    super.clicked(event, x, y);
                }
            }
        );

        bwSlider.addListener(
            new ChangeListener(){
                @Override
                public void changed(ChangeEvent e, Actor actor) {
                    // Runs on every value change, including each step of a drag, so one drag can
                    // call applyFilter many times; a value of 64 with B&W checked sends
                    // applyFilter(-4, 0.64f).
                    if (bwCheck.isChecked()) {
                        applyFilter(-4, (float) bwSlider.getValue()/100);
                    } else {
                        applyFilter(0, (float) bwSlider.getValue()/100);
                    }
                }
            }
        );

        hueSlider.addListener(
                new ChangeListener(){
                    @Override
                    public void changed(ChangeEvent e, Actor actor) {
                        if (hueCheck.isChecked()) {
                            applyFilter(5, (float) hueSlider.getValue()/100);
                        } else {
                            applyFilter(0, (float) hueSlider.getValue()/100);
                        }
                    }
                }
        );

        resetButton.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        resetValues();
                    }
                }
        );

        exitButton.addListener(
 new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Hides the dialog: open becomes false and the window is removed from its
                        // parent.
                        setClosed(true);
                    }
                }
        );

        this.rootTable = new Table();
        rootTable.pad(10,0,0,0);
        rootTable.align(2);

        // Each row pairs a check box that is itemSpacing*3 wide with its slider. The slider is the
        // panel width minus itemSpacing*5, with a left pad of a third of itemSpacing. HUE sits
        // above B&W.
        Table sliderRow = new Table();
        sliderRow.pad(0,10,0,10);
        sliderRow.align(2);
        // Added after the ChangeListeners above, so these run last on each slider.
        bwSlider.addListener(sliderExtent);
        hueSlider.addListener(sliderExtent2);

        sliderRow.add(hueCheck).size(ImageExporter.itemSpacing*3,ImageExporter.scrollStep);
        sliderRow.add(hueSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing*5,ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing/3).row();
        sliderRow.add(bwCheck).size(ImageExporter.itemSpacing*3,ImageExporter.scrollStep);
        sliderRow.add(bwSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing*5,ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing/3).row();

        rootTable.add(sliderRow).expand().fill();;
        // The slider area gets the window height minus two scrollStep, and the button row gets one
        // scrollStep; with the height of 200 set above, the sliders get 200 - 2*scrollStep.
        add(rootTable).size(ImageExporter.panelOffsetX, this.getHeight() - ImageExporter.scrollStep*2).pad(1,0,1,0).row();
        add(buttonTable).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep).pad(5,0,0,1);

        // Stops every touchDown that reaches the window from bubbling up to parent actors;
        // super.touchDown lets the window keep the touch for click tracking.
        addListener (new ClickListener () {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

    }

    // enables the slider of the clicked check box and clears the other check box
    private void syncControls(CheckBox checkbox1, CheckBox checkbox2, Slider slider1, Slider slider2) {
        // slider1 is always disabled and checkbox2 always cleared, and only slider2 follows
        // checkbox1. Unchecking the active box therefore leaves neither slider enabled until
        // resetValues runs.
        if (checkbox1.isChecked()) {
            slider2.setDisabled(false);

        }else {
            slider2.setDisabled(true);
        }
        checkbox2.setChecked(false);
        slider1.setDisabled(true);
    }

    /**
     * Returns every control to its constructor state and ends with applyFilter(0, 0f). The
     * listeners now exist, so each setValue that actually changes a value also fires a slider
     * ChangeListener. With both boxes already cleared, that listener sends mode 0 with the
     * slider's value before the final call.
     */
    private void resetValues() {
        bwCheck.setChecked(false);
        hueCheck.setChecked(false);
        bwSlider.setDisabled(false);
        hueSlider.setDisabled(false);
        bwSlider.setValue(50);
        hueSlider.setValue( 0);
        applyFilter(0,0f);
    }

    /**
     * Clears running actions and removes touchBlocker from the capture listeners, then adds the
     * dialog to the given stage. Group.addActor first takes it off any current parent, so repeated
     * calls leave one copy, drawn on top.
     */
    public void attach(Stage stage){
        this.clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The argument is ignored; remove() takes the dialog off whatever parent holds it.
     */
    public void detach(Stage stage){
        this.remove();
    }

    /**
     * true clears open and then removes the dialog; false attaches it first and sets open
     * afterwards, so isOpen reads true only once the dialog is on the stage.
     */
    public void setClosed(boolean bool){
        if(bool){
            this.open = false;
            detach(this.stage);
        }else{
            attach(this.stage);
            this.open = true;
        }
    }

    /**
     * mode is -4 while B&W is checked, 5 while HUE is checked, and 0 otherwise or on reset; param
     * is the driving slider value divided by 100.
     */
    public abstract void applyFilter(int mode, float param);
}
