/*
 * Shows a fixed text-style window with sliders for size, alpha and shadow X/Y offsets, a shadow
 * checkbox, a font picker and an effects image. Size, shadow and offset changes are written to the
 * effects object in GameState only while editing is true. setEditing(false) sets editing after
 * attaching the window to the stage given at construction, and setEditing(true) clears it before
 * detaching. Alpha changes go to the subclass through onAlphaChanged, scaled to 0..1. Font choices
 * run applyFont on the UI thread, and the effects image hides the window before it calls
 * onEffects.
 */
package app.dialogs;

import app.core.ImageExporter;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

/**
 * Dialog for setting style in app
 */
public abstract class TextStyleDialog extends Window {

    /* Capture listener, removed when the dialog is attached */
    protected InputListener touchBlocker = new InputListener() {
        // Cancels every touch it receives without claiming it. attach takes it out of the capture
        // listeners before adding the window to the stage.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /* Dialog status */
    private boolean editing = false;
    /* Current stage */
    private com.badlogic.gdx.scenes.scene2d.Stage stage;

    /* 'Round' label */
    private Label roundLabel;
    /* Empty label in front of the Y offset slider */
    private Label valueLabel;
    /* X offset label */
    private Label xLabel;
    /* Y offset label */
    private Label yLabel;
    /* Alpha label */
    private Label alphaLabel;
    /* Shadow checkbox */
    private CheckBox shadowBox;
    /* Font picker */
    private LevelSelect fontPicker;
    /* Separator line */
    private Image colorSwatch;
    /* Size slider */
    private Slider sizeSlider;
    /* X offset slider */
    private Slider offsetXSlider;
    /* Y offset slider */
    private Slider offsetYSlider;
    /* Alpha slider */
    private Slider alphaSlider;
    /* Main table */
    private Table contentTable;
    /* Button table */
    private Table buttonTable;
    /* Effect button */
    private Image effectsButton;
    /* Exit button */
    private Image exitButton;

    /**
     * Constructs a new dialog for style changes
     * @param stage Stage to attach the dialog to
     */
    public TextStyleDialog(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // The skin must already be loaded under skinPath, because every widget built here fetches
        // it from the shared asset manager.
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;
        getTitleLabel().setAlignment(1);
        // Styling
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // The height of 280 also sets the content table below, whose height is this value minus
        // two scrollStep.
        setSize(ImageExporter.panelOffsetX, 280f);
        // setPosition sets the bottom-left corner, so minus half the width puts the centre of the
        // window at stage x 0.
        setPosition(-getWidth() / 2f, ImageExporter.frameCount + 70f + ImageExporter.padding - 400f);
        // Disable moving
        setMovable(false);
        // 2 is Align.top, so the rows are packed against the top edge of the window.
        align(2);
        // Disable events behind self
        setClip(true);

        // Create new UI elements
        roundLabel = new Label("Round", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Left empty so that the Y offset slider sits in the second column, below the X offset
        // slider, whose first column holds the shadow checkbox.
        valueLabel = new Label("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        xLabel = new Label("X", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        yLabel = new Label("Y", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        alphaLabel = new Label("Alpha", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        shadowBox = new CheckBox("    Shadow", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Each selection in the picker is passed on to applyFont as an index.
        fontPicker = new LevelSelect(stage) {
            @Override
            public void onLevelSelected(int level) {
                applyFont(level);
            }
        };
        // 8 is Align.left in libGDX.
        shadowBox.align(8);

        // Create new UI elements
        colorSwatch = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        // A white drawable tinted to 60% grey. It is added later as a row 1 pixel high and acts as
        // a divider above the buttons.
        colorSwatch.setColor(0.6f, 0.6f, 0.6f, 1f);
        // Slider elements
        sizeSlider = new Slider(0, 20, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        offsetXSlider = new Slider(-50, 50, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        offsetYSlider = new Slider(-50, 50, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        alphaSlider = new Slider(0, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // Configure sliders
        configureSliders();

        // Listen to slider changes
        sizeSlider.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // This is a ClickListener touchUp, so the font size is applied when the thumb is
                // released rather than on every change of value.
                super.touchUp(event, x, y, pointer, button);
                if(editing) {
                    GameState.getInstance().effects.setFontSize((int) sizeSlider.getValue());
                    // The int cast truncates the float values. With a step of 1 they are whole
                    // numbers, so 7.0 becomes 7. The shadow state and both offsets are sent again
                    // together with the new size.
                    GameState.getInstance().effects.setSizeAndFlip(shadowBox.isChecked(), (int) offsetXSlider.getValue(), (int) offsetYSlider.getValue());
                }
            }
        });

        shadowBox.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                if(editing) {
                    // Sends the new shadow state with the current offsets, then enables both
                    // offset sliders only while the box is checked.
                    GameState.getInstance().effects.setSizeAndFlip(shadowBox.isChecked(), (int) offsetXSlider.getValue(), (int) offsetYSlider.getValue());
                    offsetYSlider.setDisabled(!shadowBox.isChecked());
                    offsetXSlider.setDisabled(!shadowBox.isChecked());
                }
            }
        });

        offsetXSlider.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                if(editing) {
                    // A change on either offset slider sends both offsets, so X and Y always
                    // travel as a pair.
                    GameState.getInstance().effects.setSize((int) offsetXSlider.getValue(), (int) offsetYSlider.getValue());
                }
            }
        });

        offsetYSlider.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                if(editing) {
                    GameState.getInstance().effects.setSize((int) offsetXSlider.getValue(), (int) offsetYSlider.getValue());
                }
            }
        });

        alphaSlider.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ChangeListener() {
            @Override
            public void changed(com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent event, com.badlogic.gdx.scenes.scene2d.Actor actor) {
                // Not gated by editing. The 0 to 100 value is scaled to 0 to 1, so 75 becomes
                // 0.75.
                onAlphaChanged( alphaSlider.getValue() * .01f);
            }
        });

        contentTable = new Table();
        // A top padding of 10 keeps the slider rows off the top of the window.
        contentTable.pad(10, 0, 0, 0);
        contentTable.align(2);
        Table sliderTable = new Table();
        // Left and right padding of 10 keep the slider rows off the side edges.
        sliderTable.pad(0, 10, 0, 10);
        sliderTable.align(2);

        // While ImageExporter.busy is set, touches here are stopped. Returning false leaves
        // the touch unclaimed either way.
        sizeSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(ImageExporter.busy)
                    event.stop();

                return false;
            }
        });

        offsetXSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The offset sliders also require isDisabled() before stopping the event.
                if(ImageExporter.busy && offsetXSlider.isDisabled())
                    event.stop();

                return false;
            }
        });
        offsetYSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(ImageExporter.busy && offsetYSlider.isDisabled())
                    event.stop();

                return false;
            }
        });

        // Button table
        buttonTable = new Table();
        // Buttons
        effectsButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("imagefx"));
        exitButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("exit"));

        // Small style tweak
        effectsButton.setScaling(Scaling.fit);

        // Add buttons to the button table
        buttonTable.add(fontPicker) .size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 3, ImageExporter.itemSpacing * 2f);
        // The effects image is a fifth of panelOffsetX wide and two itemSpacing high, with 10 of
        // padding above and below.
        buttonTable.add(effectsButton).size(ImageExporter.panelOffsetX / 5, ImageExporter.itemSpacing * 2f) .pad(10, 0, 10, 0);

        // Handle effect changes
        effectsButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Acts only while editing. setEditing(true) removes the window and clears editing
                // before onEffects runs, so the subclass is called with the dialog already hidden.
                if (editing) {
                    setEditing(true);
                    onEffects();
                }
            }
        });

        exitButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // setEditing(true) hides the window and clears editing, which stops further size,
                // shadow and offset writes.
                setEditing(true);
            }
        });

        effectsButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(ImageExporter.busy)
                    event.stop();

                return false;
            }
        });

        // Add to main content table
        sliderTable.add(roundLabel).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        // There are four rows, each a label column itemSpacing*3 wide and a slider panelOffsetX
        // minus itemSpacing*5 wide, indented by a third of itemSpacing. The rows are Round with
        // size, Alpha with alpha, the shadow box with X offset, and the empty label with Y offset.
        sliderTable.add(sizeSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep) .padLeft(ImageExporter.itemSpacing / 3) .row();
        sliderTable.add(alphaLabel).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        sliderTable.add(alphaSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep) .padLeft(ImageExporter.itemSpacing / 3) .row();
        // The checkbox cell is only scrollStep square and aligned left, unlike the other cells in
        // the first column.
        sliderTable.add(shadowBox).size(ImageExporter.scrollStep, ImageExporter.scrollStep).align(8);
        sliderTable.add(offsetXSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep) .padLeft(ImageExporter.itemSpacing / 3) .row();
        sliderTable.add(valueLabel).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        sliderTable.add(offsetYSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep) .padLeft(ImageExporter.itemSpacing / 3) .row();
        // expand and fill let the slider table take up the whole content table.
        contentTable.add(sliderTable) .expand() .fill();

        // Add elements to dialog
        add(contentTable) .size(ImageExporter.panelOffsetX, getHeight() - ImageExporter.scrollStep * 2) .pad(1, 0, 1, 0) .row();
        // The separator row is 1 pixel high, with a fifth of itemSpacing of padding above and
        // below.
        add(colorSwatch).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, 1) .pad(ImageExporter.itemSpacing / 5, 0, ImageExporter.itemSpacing / 5, 1) .row();
        // The font picker and effects image sit in the last row, two itemSpacing high.
        add(buttonTable).size(ImageExporter.panelOffsetX, ImageExporter.itemSpacing * 2);
    }

    /**
     * Applies font from font folder
     * @param index Index of the chosen font
     */
    private void applyFont(final int index) {
        // The font is loaded through settings.runOnUiThread rather than directly inside the picker
        // callback.
        GameState.getInstance().settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Indices 1 to 12 each name one file. Any other index, including 0 or a negative
                // one, falls back to Roboto-Bold.ttf, the same file as index 11. For example,
                // index 3 loads font/Baloo-Regular.ttf.
                String path = index == 1 ? "AmaticSC-Regular.ttf" :
                        index == 2 ? "Arimo-Regular.ttf" :
                        index == 3 ? "Baloo-Regular.ttf" :
                        index == 4 ? "Bungee-Regular.ttf" :
                        index == 5 ? "Coiny-Regular.ttf" :
                        index == 6 ? "Comfortaa-Regular.ttf" :
                        index == 7 ? "CormorantUpright-Regular.ttf" :
                        index == 8 ? "DroidSansMono.ttf" :
                        index == 9 ? "Farsan-Regular.ttf" :
                        index == 10 ? "Itim-Regular.ttf" :
                        index == 11 ? "Roboto-Bold.ttf" :
                        index == 12 ? "SourceSansPro-Black.ttf" :
                        "Roboto-Bold.ttf";

                // The chosen file name is resolved under the font/ folder.
                GameState.getInstance().effects.loadFont("font/" + path);
            }
        });
    }

    /**
     * Attaches dialog to a given stage
     * @param stage Current stage
     */
    public void attach(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // Clears pending actions and removes touchBlocker from the capture listeners, then adds
        // the window to the given stage.
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    /**
     * Returns if dialog is currently in editing state
     * @return True if is currently in editing state (visible and working)
     */
    public boolean isEditing() {
        // True only between a setEditing(false) call and the next setEditing(true) call.
        return editing;
    }

    /**
     * @return Select box used to choose font
     */
    public LevelSelect getFontPicker() {
        // The same picker instance whose selections are passed to applyFont.
        return fontPicker;
    }

    /** Detaches dialog from stage */
    public void detach(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // remove() takes the window off its parent, whichever stage holds it.
        remove();
    }

    /**
     * Sets the default values of the sliders and the shadow checkbox
     */
    public void configureSliders() {
        // Initial configuration
        shadowBox.setChecked(false);
        // Size stays enabled while both offset sliders start disabled, to match the unchecked
        // shadow box.
        sizeSlider.setDisabled(false);
        offsetXSlider.setDisabled(true);
        offsetYSlider.setDisabled(true);
        // The constructor calls this before any listener is added, so its starting values notify
        // nothing at that point. On a later call, the libGDX programmatic change events would
        // reach the listeners, and the alpha listener would then report 1.0.
        sizeSlider.setValue(5f);
        offsetXSlider.setValue(5f);
        offsetYSlider.setValue(5f);
        alphaSlider.setValue(100f);
    }

    /**
     * Sets editing state - {@code active} decides to hide or attach to stage
     * @param active Detach from stage if true, attach otherwise
     */
    public void setEditing(boolean active) {
        // The flag is inverted: true hides the window and clears editing, and false shows it and
        // sets editing.
        if(active) {
            // editing is cleared before detaching and set only after attaching, so the gated
            // listeners never write while the window is off the stage.
            editing = false;
            detach(stage);
        }
        else {
            attach(stage);
            editing = true;
        }
    }

    /**
     * Alpha change listener
     * @param value New alpha value in range [0...1]
     */
    public abstract void onAlphaChanged(float value);

    /** Called on 'effects' button press */
    public abstract void onEffects();
}
