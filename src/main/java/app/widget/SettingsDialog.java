/*
 * Provides a settings window with three sliders and two checkboxes. Each time a slider moves, all
 * values are passed, scaled, to the abstract onSettingsChanged. The constructor builds the layout
 * from the GameState skin and atlas. setOpen then fades the window onto the parent stage, or fades
 * it out and detaches it. The window stops taking touches as soon as closing starts, and takes
 * them again, with open set true, only when an opening fade ends.
 */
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

import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.Strings;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;

public abstract class SettingsDialog extends Window {

    private final Slider brightnessSlider;
    private final Slider contrastSlider;
    private final Slider zoomSlider;
    private final CheckBox leftCheckBox;
    private final CheckBox rightCheckBox;
    /**
     * Cancels any touch-down it sees and returns false. It is removed as a capture listener when
     * the window returns to the stage and at the end of a closing fade.
     */
    protected InputListener inputBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private final Stage parentStage;
    /**
     * Set true when an opening fade ends and false when a closing one starts. The reset button
     * ignores taps while it is false.
     */
    private boolean open = false;

    public SettingsDialog(Stage parent) {
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class) );

        // Basic dialog setup
        parentStage = parent;
        // Align 1 is centre for the empty title. align(2) below is top, so rows stack from the top
        // edge, and setClip keeps children drawn inside the 260-high bounds.
        getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class) .getDrawable("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 260);
        setPosition(
                -getWidth() / 2f,
                (ImageExporter.frameCount+70+ImageExporter.padding-400)
        );
        setMovable(false);
        align(2);
        setClip(true);

        // Stops each touch-down on the window from bubbling to the window's parents, while
        // ClickListener's own handling still runs.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

// Button row table
        Table buttonTable = new Table();

// CheckBoxes
        leftCheckBox = new CheckBox(Strings.imageLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class) );

        rightCheckBox = new CheckBox(Strings.eyesLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class) );

// Buttons

        Image resetButton =

        new Image( GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class) .findRegion("reset" ));

        Image exitButton = new Image( GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class) .findRegion("exit"  ));
        resetButton.setScaling(Scaling.fit);
        exitButton.setScaling(Scaling.fit);

// Set checkboxes checked
        leftCheckBox.setChecked(true);
        // Both boxes start checked, the same state reset restores.
        rightCheckBox.setChecked(true);

        buttonTable.add(leftCheckBox) .size(ImageExporter.panelOffsetX/3, ImageExporter.itemSpacing*2);
        buttonTable.add(rightCheckBox) .size(ImageExporter.panelOffsetX/3, ImageExporter.itemSpacing*2);
        buttonTable.add(resetButton) .size(ImageExporter.panelOffsetX/3, ImageExporter.itemSpacing);

        Label contrastLabel = new Label(Strings.contrastLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class) );

        Label brightnessLabel = new Label(Strings.brightnessLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class) );

        Label colorLabel = new Label(Strings.colorLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class) );

        // A white drawable tinted gray gives the 1-unit divider line between the slider rows and
        // the button row.
        final Actor divider = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        divider.setColor(0.5f, 0.5f, 0.5f, 1f); // gray

// Sliders
         brightnessSlider = new Slider(-50, 50, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
         // The listeners divide zoom by 10 and the others by 100. Brightness -50..50 becomes
         // -0.5..0.5 and contrast -100..100 becomes -1..1. Zoom 1..29 in 0.2 steps becomes
         // 0.1..2.9, with the default 10 giving 1.0.
         zoomSlider = new Slider(1, 29, 0.2f, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
         contrastSlider = new Slider(-100, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

// Initial values
        brightnessSlider.setValue(0);
        zoomSlider.setValue(10);
        contrastSlider.setValue(0);
        // Every slider listener reports all five values together, so the subclass always gets a
        // full snapshot. For example, brightness at 25 with the other defaults gives (1.0, 0.25,
        // 0.0, true, true).
        brightnessSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSettingsChanged(zoomSlider.getValue() / 10f, brightnessSlider.getValue() / 100f, contrastSlider.getValue() / 100f, leftCheckBox.isChecked(), rightCheckBox.isChecked());
            }
        });
        zoomSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSettingsChanged(zoomSlider.getValue() / 10f, brightnessSlider.getValue() / 100f, contrastSlider.getValue() / 100f, leftCheckBox.isChecked(), rightCheckBox.isChecked());
            }
        });
        contrastSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSettingsChanged(zoomSlider.getValue() / 10f, brightnessSlider.getValue() / 100f, contrastSlider.getValue() / 100f, leftCheckBox.isChecked(), rightCheckBox.isChecked());
            }
        });

        // at least one of the two checkboxes stays checked
        leftCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // With only the right box checked, unchecking it makes its listener check the left
                // box, and the same holds the other way round. These listeners do not call
                // onSettingsChanged; the box states reach it with the next slider change.
                if (!leftCheckBox.isChecked()) rightCheckBox.setChecked(true);
            }
        });

        rightCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (!rightCheckBox.isChecked()) leftCheckBox.setChecked(true);
            }
        });

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The checkboxes are reset first, so every slider report below already carries
                // true, true. A slider fires its change listener only if its value actually
                // changes, so onSettingsChanged runs once for each slider that had moved.
                if (!open) return;

                leftCheckBox.setChecked(true);
                rightCheckBox.setChecked(true);
                brightnessSlider.setValue(0);
                zoomSlider.setValue(10);
                contrastSlider.setValue(0);
            }
        });




        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The argument is the closing flag, so true starts the fade-out. The window
                // becomes untouchable as soon as closing begins.
                SettingsDialog.this.setOpen(true);
            }
        });


// Slider table: a label before each slider
        Table sliderTable = new Table();
        // Each row is a label cell three itemSpacing wide, then a slider cell of panelOffsetX -
        // itemSpacing*4 with a small left pad.
        sliderTable.align(2);

        sliderTable.add(brightnessLabel).size(ImageExporter.itemSpacing*3, ImageExporter.scrollStep);
        sliderTable.add(brightnessSlider) .size(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.scrollStep) .padLeft(ImageExporter.itemSpacing / 3) .row();
        sliderTable.add(contrastLabel).size(ImageExporter.itemSpacing*3, ImageExporter.scrollStep);
        sliderTable.add(zoomSlider).size(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row(); ;
        sliderTable.add(colorLabel).size(ImageExporter.itemSpacing*3, ImageExporter.scrollStep);

        sliderTable.add(contrastSlider).size(ImageExporter.panelOffsetX-ImageExporter.itemSpacing*4, ImageExporter.scrollStep).padLeft(ImageExporter.itemSpacing / 3).row();


// Add everything to dialog
        add(sliderTable).row();
        // The divider spans panelOffsetX - itemSpacing and is 1 unit high.
        add(divider) .size(ImageExporter.panelOffsetX- ImageExporter.itemSpacing, 1f) .pad(ImageExporter.itemSpacing / 3, 0f, ImageExporter.itemSpacing / 5, 1f)
        .row();
        add(buttonTable).row();


    }

    /**
     * clearActions cancels an unfinished closing fade, so it cannot detach the window after it is
     * shown again. Re-adding also puts the window at the top of the draw order.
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
     * With closing true, touch is disabled at once, the window fades out over dimAlpha/2, the
     * capture blocker is dropped, and the window detaches. With closing false, it reattaches,
     * fades alpha to 1 over the same time, and only then sets open and enables touch. A disabled
     * Group passes no hits to its children, so the sliders and buttons stop too.
     */
    public void setOpen( boolean closing) {

        if (closing) {
            open=false;
            setTouchable(Touchable.disabled);
            addAction(Actions.sequence(Actions.fadeOut(ImageExporter.dimAlpha/2f, Interpolation.pow2Out)
                      , Actions.removeListener(inputBlocker, true),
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
                    Actions.sequence(
                         Actions.alpha(1,ImageExporter.dimAlpha/2f, Interpolation.pow2Out),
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
     * Receives zoom 0.1..2.9, brightness -0.5..0.5, contrast -1..1 and the two checkbox states,
     * which the listeners keep from both being false.
     */
    public abstract void onSettingsChanged(float zoom, float brightness, float contrast, boolean isImageMode, boolean isEyeMode);
}
