package app.widget;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import e2.r_2;

import math.Interpolation;

import app.action.Actions;
import app.core.ImageExporter;
import app.core.Strings;
import utils.ChangeListener;
import utils.ClickListener;
import game.core.GameState;

/**
 * Settings window with three sliders and two checkboxes. Any slider change reports all five
 * current values through onSettingsChanged.
 */
public abstract class SettingsDialog extends Window {

    private final Slider brightnessSlider;
    private final Slider contrastSlider;
    private final Slider zoomSlider;
    private final CheckBox leftCheckBox;
    private final CheckBox rightCheckBox;
    /**
     * Passed into the close chain in setOpen and removed as a capture listener by returnToStage,
     * so a reopened dialog receives touches again.
     */
    protected InputListener inputBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private final Stage parentStage;
    /**
     * Becomes true only when the opening animation has finished. It goes false as soon as closing
     * starts.
     */
    private boolean open = false;

    public SettingsDialog(Stage parent) {
        super("", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class) );

        // Basic dialog setup
        parentStage = parent;
        D().f(1);
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class) .v("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 260);
        // With a frameCount of 100 and a padding of 10, y = 100 + 70 + 10 - 400 = -220.
        setPosition(
                -getWidth() / 2f,
                (ImageExporter.frameCount+70+ImageExporter.padding-400)
        );
        I(false);
        d(2);
        A(true);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

// Button row table
        Table buttonTable = new Table();

// CheckBoxes
        leftCheckBox = new CheckBox(Strings.imageLabel, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class) );

        rightCheckBox = new CheckBox(Strings.eyesLabel, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class) );

// Buttons

        Image resetButton =

        new Image( GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.eyeAtlasPath, TextureAtlas.class) .l("reset" ));

        Image exitButton = new Image( GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.eyeAtlasPath, TextureAtlas.class) .l("exit"  ));
        resetButton.setScaling(r_2.b);
        exitButton.setScaling(r_2.b);

// Set checkboxes checked
        leftCheckBox.I(true);
        // Both modes start checked, the same state that reset restores.
        rightCheckBox.I(true);

        buttonTable.a(leftCheckBox) .v(ImageExporter.panelOffsetX/3, ImageExporter.itemSpacing*2);
        buttonTable.a(rightCheckBox) .v(ImageExporter.panelOffsetX/3, ImageExporter.itemSpacing*2);
        buttonTable.a(resetButton) .v(ImageExporter.panelOffsetX/3, ImageExporter.itemSpacing);

        Label contrastLabel = new Label(Strings.contrastLabel, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class) );

        Label brightnessLabel = new Label(Strings.brightnessLabel, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class) );

        Label colorLabel = new Label(Strings.colorLabel, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class) );

        final Actor divider = new Image(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("white"));
        divider.setColor(0.5f, 0.5f, 0.5f, 1f); // gray

// Sliders
         brightnessSlider = new Slider(-50, 50, 1, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
         zoomSlider = new Slider(1, 29, 0.2f, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
         contrastSlider = new Slider(-100, 100, 1, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));

// Initial values
        brightnessSlider.s(0);
        // Zoom starts at 10, which is reported as 1.0.
        zoomSlider.s(10);
        contrastSlider.s(0);
        brightnessSlider.addListener(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor) {
                // The checkbox states are read at the moment the slider changes. Toggling a
                // checkbox alone does not call onSettingsChanged.
                onSettingsChanged(zoomSlider.j() / 10f, brightnessSlider.j() / 100f, contrastSlider.j() / 100f, leftCheckBox.E(), rightCheckBox.E());
            }
        });
        zoomSlider.addListener(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor) {
                onSettingsChanged(zoomSlider.j() / 10f, brightnessSlider.j() / 100f, contrastSlider.j() / 100f, leftCheckBox.E(), rightCheckBox.E());
            }
        });
        contrastSlider.addListener(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor) {
                onSettingsChanged(zoomSlider.j() / 10f, brightnessSlider.j() / 100f, contrastSlider.j() / 100f, leftCheckBox.E(), rightCheckBox.E());
            }
        });

        // at least one of the two checkboxes stays checked
        leftCheckBox.addListener(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor) {
                // Only the other box is forced on. The box just unchecked keeps its new state.
                if (!leftCheckBox.E()) rightCheckBox.I(true);
            }
        });

        rightCheckBox.addListener(new ChangeListener() {
            @Override
            public void a(ChangeEvent event, Actor actor) {
                if (!rightCheckBox.E()) leftCheckBox.I(true);
            }
        });

        // Ignored until the dialog is fully open. It restores the constructor defaults: both boxes
        // checked, brightness 0, zoom 10, contrast 0.
        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!open) return;

                leftCheckBox.I(true);
                rightCheckBox.I(true);
                brightnessSlider.s(0);
                zoomSlider.s(10);
                contrastSlider.s(0);
            }
        });




        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The setOpen argument means closing, so true starts the close animation. Exit
                // does not check open.
                SettingsDialog.this.setOpen(true);
            }
        });


// Slider table: a label before each slider
        Table sliderTable = new Table();
        sliderTable.d(2);

        sliderTable.a(brightnessLabel).v(ImageExporter.itemSpacing*3, ImageExporter.scrollStep);
        sliderTable.a(brightnessSlider) .v(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.scrollStep) .q(ImageExporter.itemSpacing / 3) .r();
        sliderTable.a(contrastLabel).v(ImageExporter.itemSpacing*3, ImageExporter.scrollStep);
        sliderTable.a(zoomSlider).v(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.scrollStep).q(ImageExporter.itemSpacing / 3).r(); ;
        sliderTable.a(colorLabel).v(ImageExporter.itemSpacing*3, ImageExporter.scrollStep);

        sliderTable.a(contrastSlider).v(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.scrollStep).q(ImageExporter.itemSpacing / 3).r();


// Add everything to dialog
        a(sliderTable).r();
        a(divider) .v(ImageExporter.panelOffsetX- ImageExporter.itemSpacing, 1f) .n(ImageExporter.itemSpacing / 3, 0f, ImageExporter.itemSpacing / 5, 1f)
        .r();
        a(buttonTable).r();


    }

    /**
     * clearActions cancels a close chain still running. Without it, that chain's final removeFrom
     * could take the dialog off the stage again right after it is re-added.
     */
    public void returnToStage(Stage stage) {
        clearActions();
        removeCaptureListener(inputBlocker);
        stage.addActor(this);
    }

    public boolean isOpen(){ return open;}

    public void removeFrom(Stage stage){
        remove();

    }
    /**
     * Closing clears open and touch at once, then removes the dialog at the end of the chain.
     * Opening re-adds it first and restores open and touch only after the dimAlpha/2 animation.
     */
    public void setOpen( boolean closing) {

        if (closing) {
            open=false;
            setTouchable(Touchable.disabled);
            addAction(Actions.x(Actions.j(ImageExporter.dimAlpha/2f, Interpolation.i)
                      , Actions.p(inputBlocker, true),
                      new Action() {
                          @Override
                          public boolean act(float delta) {
                              removeFrom(parentStage);
                              return true;
                          }
                      }
            ));
        } else {

            returnToStage(parentStage);
            this.addAction(
                    Actions.w(
                         Actions.c(1,ImageExporter.dimAlpha/2f, Interpolation.i),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    open = true;
                                    setTouchable(Touchable.enabled);
                                    return true;
                                }
                            }
                    )
            );


        }
    }



    /**
     * isImageMode is the left checkbox and isEyeMode the right one. The shown listeners keep at
     * least one of them true.
     */
    public abstract void onSettingsChanged(float zoom, float brightness, float contrast, boolean isImageMode, boolean isEyeMode);
}
