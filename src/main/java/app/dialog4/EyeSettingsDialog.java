package app.dialog4;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import game.core.GameState;

/**
 * Settings panel with two exclusive modes, each with its own slider, plus left and right eye
 * boxes. Every change reaches the host through onSettingsChanged with mode 4, 5 or 0.
 */
public abstract class EyeSettingsDialog extends Window {

    private final Stage stage;
    private final Table eyeTable;
    private final CheckBox leftEye;
    private final CheckBox rightEye;


    private final Image resetButton;
    private final Image exitButton;

    private final CheckBox bwCheck;
    private final CheckBox hueCheck;
    private final Image colorPreview;

    private final Slider bwSlider;
    private final Slider hueSlider;
    private final Table bottomTable;

    /**
     * Returning false from touchDown means this listener asks for no further drag or up events for
     * the touch. detach removes it as a capture listener.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
            ev.cancel();
            return false;
        }
    };

    private boolean closed = false;

    public EyeSettingsDialog(Stage stage) {
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // The height of 220 is read back through getHeight() when the bottom table is sized, so
        // setSize must stay before that layout code.
        setSize(ImageExporter.panelOffsetX, 220);
        // A negative half width centers the dialog on x = 0. For example, a width of 600 gives x =
        // -300.
        setPosition(-getWidth() / 2f, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

        // Behavior
        setMovable(false);
        align(2);
        setClip(true);

// === Khởi tạo nút chọn mắt ===
        eyeTable = new Table();
        leftEye  = new CheckBox("Left Eye",  GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        rightEye = new CheckBox("Right Eye", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        resetButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"));
        exitButton = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("exit"));
        resetButton.setScaling(Scaling.fit);
        exitButton.setScaling(Scaling.fit);

        // Mặc định cả 2 đều chọn
        leftEye.setChecked(true);
        rightEye.setChecked(true);

        // Three cells of panelOffsetX / 3 each span the full dialog width.
        eyeTable.add(leftEye).size(ImageExporter.panelOffsetX / 3, ImageExporter.itemSpacing *2);
        eyeTable.add(rightEye).size(ImageExporter.panelOffsetX / 3, ImageExporter.itemSpacing *2);
        eyeTable.add(resetButton).size(ImageExporter.panelOffsetX / 3, ImageExporter.itemSpacing).pad(10, 0, 10, 0);

        // Middle: mode checkboxes + color swatch
        bwCheck = new CheckBox("B&W", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        hueCheck = new CheckBox("HUE", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        bwCheck.align(10);
        hueCheck.align(10);
        bwCheck.pad(10, 0, 0, 0);
        hueCheck.pad(10, 0, 0, 0);

        Skin skin = GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class);
        colorPreview = new Image(skin.getDrawable("white"));
        colorPreview.setColor(0.6f, 0.6f, 0.6f, 1f);

        // Steps of 1 from 0 to 80. Listeners divide getValue() by 100, so a value of 80 is reported
        // as 0.8.
        bwSlider = new Slider(0, 80, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        // The range -100..100 divided by 100 reports from -1 to 1, with 0 in the middle.
        hueSlider = new Slider(-100, 100, 1, false, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));


        // Wire behavior
        bwCheck.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                // selectMode must run before bwCheck.isChecked() is read, because it first unchecks
                // hueCheck and updates both sliders. Mode 0 is sent when this box ends up off, and
                // the slider value is still passed.
                selectMode(bwCheck, hueCheck, hueSlider, bwSlider);
                if (bwCheck.isChecked()) onSettingsChanged(4, bwSlider.getValue() / 100f, leftEye.isChecked(), rightEye.isChecked());
                else onSettingsChanged(0, bwSlider.getValue() / 100f, leftEye.isChecked(), rightEye.isChecked());
                super.clicked(ev, x, y);
            }
        });
        hueCheck.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                // Same steps as the B&W handler but with mode code 5. The two boxes exclude each
                // other only through selectMode.
                selectMode(hueCheck, bwCheck, bwSlider, hueSlider);
                if (hueCheck.isChecked()) onSettingsChanged(5, hueSlider.getValue() / 100f, leftEye.isChecked(), rightEye.isChecked());
                else onSettingsChanged(0, hueSlider.getValue() / 100f, leftEye.isChecked(), rightEye.isChecked());
                super.clicked(ev, x, y);
            }
        });
        bwSlider.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                // Forwards only while bwCheck.isChecked() holds, so moving the slider of an
                // inactive mode sends nothing.
                if (bwCheck.isChecked()) onSettingsChanged(4, bwSlider.getValue() / 100f, leftEye.isChecked(), rightEye.isChecked());
            }
        });
        hueSlider.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                if (hueCheck.isChecked()) onSettingsChanged(5, hueSlider.getValue() / 100f, leftEye.isChecked(), rightEye.isChecked());
            }
        });
        // --- LOGIC CHỌN MẮT: luôn giữ ít nhất một mắt được chọn ---
        leftEye.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                // When leftEye.isChecked() turns false, rightEye.setChecked(true) is called. The
                // right listener does the reverse, so a change to one eye cannot leave both
                // unchecked.
                if (!leftEye.isChecked()) rightEye.setChecked(true);
            }
        });
        rightEye.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                if (!rightEye.isChecked()) leftEye.setChecked(true);
            }
        });

// Nút Reset + Exit
        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {
                    super.clicked(ev, x, y);
                resetDefaults();
            }
        });
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent ev, float x, float y) {
                    super.clicked(ev, x, y);
                // Passing true takes the branch that ends in removeFromStage. Passing false takes
                // the branch that calls detach.
                setAnimatedVisible(true);
            }
        });


        // Bottom: two sliders, dynamic width
        bottomTable = new Table();
        bottomTable.pad(10, 0, 0, 0);
        bottomTable.align(2);
        Table slidersWrap = new Table();
        slidersWrap.pad(0, 10, 0, 10);
        slidersWrap.align(2);

        bwSlider.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
                // Calls ev.stop() only when bwSlider.isDisabled() is false. Returning false asks
                // for no further events for this touch.
                if (!bwSlider.isDisabled()) ev.stop();
                return false;
            }
        });
        hueSlider.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
                if (!hueSlider.isDisabled()) ev.stop();
                return false;
            }
        });
        slidersWrap.add(hueCheck).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        // Each row is itemSpacing * 3 for the box plus panelOffsetX - itemSpacing * 5 for the
        // slider. With a width of 600 and spacing of 40, that is 120 + 400 = 520, leaving room for
        // the padLeft padding.
        slidersWrap.add(hueSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep)
                .padLeft(ImageExporter.itemSpacing / 3)
                .row();
        slidersWrap.add(bwCheck).size(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        slidersWrap.add(bwSlider).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep)
                .padLeft(ImageExporter.itemSpacing / 3)
                .row();
        bottomTable.add(slidersWrap).expand().fill();

        // Compose dialog

        add(bottomTable).size(ImageExporter.panelOffsetX, getHeight() - ImageExporter.scrollStep * 2f).pad(1, 0, 1, 0).row();
        add(colorPreview).size(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, 1).pad(ImageExporter.itemSpacing / 5, 0, ImageExporter.itemSpacing / 5, 1).row();
        add(eyeTable).size(ImageExporter.panelOffsetX, ImageExporter.scrollStep);

        // Defaults
        resetDefaults();

        // This listener covers the whole window, so ev.stop() runs before the default ClickListener
        // handling for every touch on the dialog.
        addListener(new ClickListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int p, int b) {
                ev.stop();
                return super.touchDown(ev, x, y, p, b);
            }
        });
    }

    /**
     * Unchecks the other box and disables the other slider; this mode's slider is enabled only
     * while its box is checked.
     */
    private void selectMode(CheckBox selected, CheckBox other, Slider otherSlider, Slider mySlider) {
        mySlider.setDisabled(!selected.isChecked());
        other.setChecked(false);
        otherSlider.setDisabled(true);
    }

    /**
     * Checks both eyes, unchecks both modes, and calls setValue(50) and setValue(0) on the sliders.
     * It then reports mode 0.
     */
    private void resetDefaults() {
        // Reset eye selection về mặc định: cả 2 mắt
        leftEye.setChecked(true);
        rightEye.setChecked(true);

        bwCheck.setChecked(false);
        hueCheck.setChecked(false);
        bwSlider.setDisabled(false);
        hueSlider.setDisabled(false);
        bwSlider.setValue(50);
        hueSlider.setValue(0);

        // Sends 0f without reading either slider, so the host gets the same value whatever the
        // slider positions are.
        onSettingsChanged(0, 0f, leftEye.isChecked(), rightEye.isChecked());
    }

    public abstract void onSettingsChanged(int mode, float value, boolean left, boolean right);

    // Animation helpers
    public void detach(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isClosed() { return closed; }

    public void removeFromStage(Stage stage) { remove(); }

    /**
     * true clears closed at once and queues a sequence ending in removeFromStage. false calls
     * detach first and sets closed only when its queued sequence reaches the last action.
     */
    public void setAnimatedVisible(boolean isVisible) {
        if (isVisible) {
            this.closed = false;
            clearActions();
            addAction(Actions.sequence(Actions.fadeOut(ImageExporter.dimAlpha/2f, Interpolation.pow2Out),
                    Actions.removeListener(touchBlocker, true), new Action() {
                        @Override
                        public boolean act(float delta) { removeFromStage(stage); return true; }
                    }));
        } else {
            detach(stage);
            addAction(Actions.sequence(Actions.alpha(1f, ImageExporter.dimAlpha/2f, Interpolation.pow2Out), new Action() {
                @Override
                public boolean act(float delta) { closed = true; return true; }
            }));
        }
    }
}
