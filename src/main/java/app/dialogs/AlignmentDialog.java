package app.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;
import e2.r_2;
import game.core.GameState;
import app.core.ImageExporter;

/**
 * Dialog for choosing a text alignment
 */
public abstract class AlignmentDialog extends Window {

    /* Capture listener, removed when the dialog is attached */
    protected f_2 touchBlocker = new f_2() {
        // Returns false, so this capture listener never claims the touch; attach removes it.
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    /* Dialog status */
    private boolean active = false;
    /* Current stage */
    private com.badlogic.gdx.scenes.scene2d.g_2 stage;

    /* Cancel button */
    private c_2 cancelButton;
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
    public AlignmentDialog(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        super("", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;
        D().f(1);
        // Styling
        z(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 260f);
        // Same placement rule as the style dialog: x = -width/2 centers it on x = 0.
        setPosition(-getWidth() / 2f, ImageExporter.frameCount + 70f + ImageExporter.padding - 400f);
        // Disable moving
        I(false);
        d(2);
        // Disable events behind self
        A(true);

        // Create new UI elements
        cancelButton = new c_2(GameState.getInstance().assets.manager.w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class).l("cancel"));
        topLeftLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        topLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        topRightLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        leftLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        centerLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        rightLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        bottomLeftLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        bottomLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));
        bottomRightLabel = new Label("ABC", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class));

        // Align label texts
        topLeftLabel.f(10);
        topLabel.f(2);
        topRightLabel.f(18);
        leftLabel.f(8);
        centerLabel.f(1);
        rightLabel.f(16);
        bottomLeftLabel.f(12);
        bottomLabel.f(4);
        bottomRightLabel.f(20);

        // Close on cancel
        cancelButton.addListener(new d2.e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // setActive(true) hides the dialog and clears active.
                setActive(true);
            }
        });

        // Listen to align changes & set align (vertically mirrored)
        topLeftLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches are ignored unless active. The value reported is the vertically opposite
                // label's, while the touched label is highlighted: top-left reports the
                // bottom-left label's value.
                if(active) {
                    onAlignChanged(bottomLeftLabel.b());
                    highlightAlign(topLeftLabel.b());
                }

                return false;
            }
        });

        topLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(bottomLabel.b());
                    highlightAlign(topLabel.b());
                }

                return false;
            }
        });

        topRightLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(bottomRightLabel.b());
                    highlightAlign(topRightLabel.b());
                }

                return false;
            }
        });

        leftLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    // The middle row maps to itself, so left, center and right report their own
                    // values.
                    onAlignChanged(leftLabel.b());
                    highlightAlign(leftLabel.b());
                }

                return false;
            }
        });

        centerLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(centerLabel.b());
                    highlightAlign(centerLabel.b());
                }

                return false;
            }
        });

        rightLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(rightLabel.b());
                    highlightAlign(rightLabel.b());
                }

                return false;
            }
        });

        bottomLeftLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    // The bottom row mirrors to the top row, reversing the top-row handlers.
                    onAlignChanged(topLeftLabel.b());
                    highlightAlign(bottomLeftLabel.b());
                }

                return false;
            }
        });

        bottomLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(topLabel.b());
                    highlightAlign(bottomLabel.b());
                }

                return false;
            }
        });

        bottomRightLabel.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(active) {
                    onAlignChanged(topRightLabel.b());
                    highlightAlign(bottomRightLabel.b());
                }

                return false;
            }
        });

        // Main grid table
        gridTable = new Table();
        gridTable.x(10, 0, 0, 0);
        gridTable.d(2);
        // The size is set before any cell reads getWidth() or getHeight(). Each cell is a third of
        // it, so the 180 height gives 60-high rows.
        gridTable.setSize(ImageExporter.panelOffsetX - 50, 180f);
        gridTable.j();
        gridTable.a(topLeftLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.a(topLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.a(topRightLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f) .r();
        gridTable.a(leftLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.a(centerLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.a(rightLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f) .r();
        gridTable.a(bottomLeftLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.a(bottomLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f);
        gridTable.a(bottomRightLabel) .v(gridTable.getWidth() / 3f, gridTable.getHeight() / 3f) .r();

        cancelButton.d(r_2.b);

        // Add to dialog
        a(gridTable) .v(gridTable.getWidth() - 50f, 210f) .n(1, 0, 1, 0) .r();
        // Buttons
        a(cancelButton) .v(100f, 40f);
        hook();
        // Highlight the left-aligned label initially
        highlightAlign(8);
    }

    private void hook() {}

    /**
     * Attaches dialog to a given stage
     * @param stage Current stage
     */
    public void attach(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.Y(this);
    }

    /** Detaches dialog from stage */
    public void detach(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        remove();
    }

    /**
     * Sets active state - {@code active} decides to hide or attach to stage
     * @param active Detach from stage if true, attach otherwise
     */
    public void setActive(boolean active) {
        // True detaches and clears active. False attaches first and then sets active, so the grid
        // handlers only respond once the dialog is on the stage.
        if(active) {
            this.active = false;
            detach(stage);
        }
        else {
            attach(stage);
            this.active = true;
        }
    }

    /**
     * Every highlight is cleared, then one label is marked, using its debug outline as the
     * highlight. A value not among the nine flags highlights the center label. The constructor
     * passes 8, which marks the left label.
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
