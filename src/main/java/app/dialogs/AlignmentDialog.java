/*
 * Shows a fixed window with a three-by-three grid of sample labels, one for each libGDX alignment,
 * and a cancel image. The constructor builds the grid, gives every label a touch listener and
 * marks the left cell. setActive(false) adds the window to the stage kept from construction and
 * sets active; setActive(true) removes the window and clears active. While active, touching a cell
 * sends an alignment to the subclass through onAlignChanged and moves the highlight with
 * highlightAlign. The top and bottom rows send the alignment of the opposite row, so the value
 * sent is mirrored vertically while the highlight stays on the touched cell.
 */
package app.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;
import app.core.ImageExporter;

/**
 * Dialog for choosing a text alignment
 */
public abstract class AlignmentDialog extends Window {

    /* Capture listener, removed when the dialog is attached */
    protected InputListener touchBlocker = new InputListener() {
        // Cancels every touch it receives and returns false, so it never claims the touch. attach
        // removes it from the capture listeners before the window is added to the stage.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /* Dialog status */
    private boolean active = false;
    /* Current stage */
    private com.badlogic.gdx.scenes.scene2d.Stage stage;

    /* Cancel button */
    private Image cancelButton;
    /* Top left label */
    private Label topLeftLabel;
    /* Top label */
    private Label topLabel;
    /* Top right label */
    private Label topRightLabel;
    /* Left label */
    private Label leftLabel;
    /* Center label */
    private Label centerLabel;
    /* Right label */
    private Label rightLabel;
    /* Bottom left label */
    private Label bottomLeftLabel;
    /* Bottom label */
    private Label bottomLabel;
    /* Bottom right label */
    private Label bottomRightLabel;
    /* Table with labels */
    private Table gridTable;

    /**
     * Constructs a new dialog for nine aligns
     * @param stage Stage to attach the dialog to
     */
    public AlignmentDialog(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // Every widget here takes its skin from the shared asset manager, so the skin must already
        // be loaded under skinPath before this constructor runs.
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;
        // 1 is Align.center in libGDX, so the empty title is centred.
        getTitleLabel().setAlignment(1);
        // Styling
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // Height is fixed at 260, and width comes from ImageExporter.panelOffsetX. The grid width
        // below is derived from this width.
        setSize(ImageExporter.panelOffsetX, 260f);
        // setPosition sets the bottom-left corner, so an x of minus half the width puts the centre
        // of the window at stage x 0.
        setPosition(-getWidth() / 2f, ImageExporter.frameCount + 70f + ImageExporter.padding - 400f);
        // Disable moving
        setMovable(false);
        // 2 is Align.top, so the children of the window are packed against its top edge.
        align(2);
        // Disable events behind self
        setClip(true);

        // Create new UI elements
        cancelButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class).findRegion("cancel"));
        // Every label shows the same sample text and differs only in alignment, so each cell
        // previews how text sits in that position.
        topLeftLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        topLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        topRightLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        leftLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        centerLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        rightLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        bottomLeftLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        bottomLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        bottomRightLabel = new Label("ABC", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // Align label texts
        topLeftLabel.setAlignment(10);
        // The values are libGDX Align bit flags joined with OR: center 1, top 2, bottom 4, left 8,
        // right 16. So 10 is top|left, 18 is top|right and 20 is bottom|right. highlightAlign
        // tests these same numbers.
        topLabel.setAlignment(2);
        topRightLabel.setAlignment(18);
        leftLabel.setAlignment(8);
        centerLabel.setAlignment(1);
        rightLabel.setAlignment(16);
        bottomLeftLabel.setAlignment(12);
        bottomLabel.setAlignment(4);
        bottomRightLabel.setAlignment(20);

        // Close on cancel
        cancelButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // super.clicked runs first so ClickListener keeps its own state. setActive(true)
                // then removes the window from the stage and clears active.
                setActive(true);
            }
        });

        // Listen to align changes & set align (vertically mirrored)
        topLeftLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches act only while active, that is after setActive(false) has attached the
                // window. At any other time the grid ignores them.
                if(active) {
                    // The value is mirrored. Touching top-left sends bottomLeftLabel's alignment,
                    // 12 (bottom|left), while the highlight moves to top-left's own 10.
                    onAlignChanged(bottomLeftLabel.getLabelAlign());
                    highlightAlign(topLeftLabel.getLabelAlign());
                }

                // Returning false leaves the touch unclaimed, so this listener gets no touchUp or
                // drag for it and all handling happens on press.
                return false;
            }
        });

        topLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    // The middle column mirrors the same way: top sends 4 (bottom) and highlights
                    // 2.
                    onAlignChanged(bottomLabel.getLabelAlign());
                    highlightAlign(topLabel.getLabelAlign());
                }

                return false;
            }
        });

        topRightLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    // Top-right sends 20 (bottom|right) and highlights its own 18.
                    onAlignChanged(bottomRightLabel.getLabelAlign());
                    highlightAlign(topRightLabel.getLabelAlign());
                }

                return false;
            }
        });

        leftLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    // The middle row is its own mirror image, so left, center and right send and
                    // highlight the same value. Here both are 8.
                    onAlignChanged(leftLabel.getLabelAlign());
                    highlightAlign(leftLabel.getLabelAlign());
                }

                return false;
            }
        });

        centerLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(centerLabel.getLabelAlign());
                    highlightAlign(centerLabel.getLabelAlign());
                }

                return false;
            }
        });

        rightLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(rightLabel.getLabelAlign());
                    highlightAlign(rightLabel.getLabelAlign());
                }

                return false;
            }
        });

        bottomLeftLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    // The bottom row mirrors upward: bottom-left sends 10 (top|left) and
                    // highlights 12.
                    onAlignChanged(topLeftLabel.getLabelAlign());
                    highlightAlign(bottomLeftLabel.getLabelAlign());
                }

                return false;
            }
        });

        bottomLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    // Bottom sends 2 (top) and highlights its own 4.
                    onAlignChanged(topLabel.getLabelAlign());
                    highlightAlign(bottomLabel.getLabelAlign());
                }

                return false;
            }
        });

        bottomRightLabel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(topRightLabel.getLabelAlign());
                    highlightAlign(bottomRightLabel.getLabelAlign());
                }

                return false;
            }
        });

        // Main grid table
        gridTable = new Table();
        // A top padding of 10 separates the grid from the top of the window. Align 2 keeps the
        // rows against the top.
        gridTable.pad(10, 0, 0, 0);
        gridTable.align(2);
        // The size must be set before the cells are added, because each cell size is read from
        // getWidth and getHeight. A height of 180 gives rows of 60, and each column is a third of
        // panelOffsetX minus 50.
        gridTable.setSize(ImageExporter.panelOffsetX - 50, 180f);
        gridTable.setDebug(false);
        // Three cells per row, with row() after every third, build the grid in reading order
        // starting at top-left.
        gridTable.add(topLeftLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.add(topLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.add(topRightLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f) .row();
        gridTable.add(leftLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.add(centerLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.add(rightLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f) .row();
        gridTable.add(bottomLeftLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.add(bottomLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.add(bottomRightLabel) .size(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f) .row();

        // Scaling.fit keeps the aspect ratio of the cancel image inside its 100 by 40 cell.
        cancelButton.setScaling(Scaling.fit);

        // Add to dialog
        add(gridTable) .size(gridTable.getWidth() - 50f, 210f) .pad(1, 0, 1, 0) .row();
        // Buttons
        add(cancelButton) .size(100f, 40f);
        hook();
        // Highlight the left-aligned label initially
        highlightAlign(8);
    }

    private void hook() {}

    /**
     * Attaches dialog to a given stage
     * @param stage Current stage
     */
    public void attach(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // Clears any pending actions on the window. It also removes touchBlocker from the capture
        // listeners before adding the window to the stage, so the labels can receive touches once
        // the window is shown.
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    /** Detaches dialog from stage */
    public void detach(com.badlogic.gdx.scenes.scene2d.Stage stage) {
        // remove() takes the window off its parent, whichever stage holds it.
        remove();
    }

    /**
     * Sets active state - {@code active} decides to hide or attach to stage
     * @param active Detach from stage if true, attach otherwise
     */
    public void setActive(boolean active) {
        // The flag is inverted: true hides the window and clears active, and false shows it and
        // sets active.
        if(active) {
            // active is cleared before detaching and set only after attaching, so label touches
            // are never handled while the window is off the stage.
            this.active = false;
            detach(stage);
        }
        else {
            attach(stage);
            this.active = true;
        }
    }

    /**
     * Turns off the debug outline on all nine labels, then turns it on for the one label whose
     * alignment equals align. The outline serves as the highlight, so exactly one cell is outlined
     * at a time.
     */
    public void highlightAlign(int align) {
        topLeftLabel.setDebug(false);
        topLabel.setDebug(false);
        topRightLabel.setDebug(false);
        leftLabel.setDebug(false);
        centerLabel.setDebug(false);
        rightLabel.setDebug(false);
        bottomLeftLabel.setDebug(false);
        bottomLabel.setDebug(false);
        bottomRightLabel.setDebug(false);

        // Any value outside the nine combinations, such as 0 or 6, falls through to the center
        // cell. The constructor passes 8, so the left cell starts out marked.
        if(align == 10) topLeftLabel.setDebug(true);
        else if(align == 2) topLabel.setDebug(true);
        else if(align == 18) topRightLabel.setDebug(true);
        else if(align == 8) leftLabel.setDebug(true);
        else if(align == 1) centerLabel.setDebug(true);
        else if(align == 16) rightLabel.setDebug(true);
        else if(align == 12) bottomLeftLabel.setDebug(true);
        else if(align == 4) bottomLabel.setDebug(true);
        else if(align == 20) bottomRightLabel.setDebug(true);
        else
            centerLabel.setDebug(true);
    }

    /**
     * Align changed
     * @param align New align
     */
    public abstract void onAlignChanged(int align);
}
