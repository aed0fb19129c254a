package app.dialog4;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.action.Actions;
import app.core.ImageExporter;
import app.math.Interpolation;
import app.ui.ChangeListener;
import app.ui.ClickListener;
import e2.r_2;
import game.core.GameState;

/**
 * Settings panel with two exclusive modes, each with its own slider, plus left and right eye
 * boxes. Every change reaches the host through onSettingsChanged with mode 4, 5 or 0.
 */
public abstract class EyeSettingsDialog extends Window {

    private final g_2 stage;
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
            ev.a();
            return false;
        }
    };

    private boolean closed = false;

    public EyeSettingsDialog(g_2 stage) {
        super("", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        D().f(1);
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        // The height of 220 is read back through getHeight() when the bottom table is sized, so
        // setSize must stay before that layout code.
        setSize(ImageExporter.panelOffsetX, 220);
        // A negative half width centers the dialog on x = 0. For example, a width of 600 gives x =
        // -300.
        setPosition(-getWidth() / 2f, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

        // Behavior
        I(false);
        d(2);
        A(true);

// === Khởi tạo nút chọn mắt ===
        eyeTable = new Table();
        leftEye  = new CheckBox("Left Eye",  GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        rightEye = new CheckBox("Right Eye", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        resetButton = new Image(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("reset"));
        exitButton = new Image(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.atlasPath, TextureAtlas.class).l("exit"));
        resetButton.d(r_2.b);
        exitButton.d(r_2.b);

        // Mặc định cả 2 đều chọn
        leftEye.I(true);
        rightEye.I(true);

        // Three cells of panelOffsetX / 3 each span the full dialog width.
        eyeTable.a(leftEye).v(ImageExporter.panelOffsetX / 3, ImageExporter.itemSpacing *2);
        eyeTable.a(rightEye).v(ImageExporter.panelOffsetX / 3, ImageExporter.itemSpacing *2);
        eyeTable.a(resetButton).v(ImageExporter.panelOffsetX / 3, ImageExporter.itemSpacing).n(10, 0, 10, 0);

        // Middle: mode checkboxes + color swatch
        bwCheck = new CheckBox("B&W", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        hueCheck = new CheckBox("HUE", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));

        bwCheck.d(10);
        hueCheck.d(10);
        bwCheck.x(10, 0, 0, 0);
        hueCheck.x(10, 0, 0, 0);

        Skin skin = GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class);
        colorPreview = new Image(skin.v("white"));
        colorPreview.setColor(0.6f, 0.6f, 0.6f, 1f);

        // Steps of 1 from 0 to 80. Listeners divide j() by 100, so a value of 80 is reported as
        // 0.8.
        bwSlider = new Slider(0, 80, 1, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));

        // The range -100..100 divided by 100 reports from -1 to 1, with 0 in the middle.
        hueSlider = new Slider(-100, 100, 1, false, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));


        // Wire behavior
        bwCheck.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                // selectMode must run before bwCheck.E() is read, because it first unchecks
                // hueCheck and updates both sliders. Mode 0 is sent when this box ends up off, and
                // the slider value is still passed.
                selectMode(bwCheck, hueCheck, hueSlider, bwSlider);
                if (bwCheck.E()) onSettingsChanged(4, bwSlider.j() / 100f, leftEye.E(), rightEye.E());
                else onSettingsChanged(0, bwSlider.j() / 100f, leftEye.E(), rightEye.E());
                super.clicked(ev, x, y);
            }
        });
        hueCheck.addListener(new ClickListener() {
            @Override public void clicked(InputEvent ev, float x, float y) {
                // Same steps as the B&W handler but with mode code 5. The two boxes exclude each
                // other only through selectMode.
                selectMode(hueCheck, bwCheck, bwSlider, hueSlider);
                if (hueCheck.E()) onSettingsChanged(5, hueSlider.j() / 100f, leftEye.E(), rightEye.E());
                else onSettingsChanged(0, hueSlider.j() / 100f, leftEye.E(), rightEye.E());
                super.clicked(ev, x, y);
            }
        });
        bwSlider.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                // Forwards only while bwCheck.E() holds, so moving the slider of an inactive mode
                // sends nothing.
                if (bwCheck.E()) onSettingsChanged(4, bwSlider.j() / 100f, leftEye.E(), rightEye.E());
            }
        });
        hueSlider.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                if (hueCheck.E()) onSettingsChanged(5, hueSlider.j() / 100f, leftEye.E(), rightEye.E());
            }
        });
        // --- LOGIC CHỌN MẮT: luôn giữ ít nhất một mắt được chọn ---
        leftEye.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                // When leftEye.E() turns false, rightEye.I(true) is called. The right listener
                // does the reverse, so a change to one eye cannot leave both unchecked.
                if (!leftEye.E()) rightEye.I(true);
            }
        });
        rightEye.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                if (!rightEye.E()) leftEye.I(true);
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
        bottomTable.x(10, 0, 0, 0);
        bottomTable.d(2);
        Table slidersWrap = new Table();
        slidersWrap.x(0, 10, 0, 10);
        slidersWrap.d(2);

        bwSlider.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
                // Calls ev.n() only when bwSlider.m() is false. Returning false asks for no
                // further events for this touch.
                if (!bwSlider.m()) ev.n();
                return false;
            }
        });
        hueSlider.addListener(new InputListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
                if (!hueSlider.m()) ev.n();
                return false;
            }
        });
        slidersWrap.a(hueCheck).v(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        // Each row is itemSpacing * 3 for the box plus panelOffsetX - itemSpacing * 5 for the
        // slider. With a width of 600 and spacing of 40, that is 120 + 400 = 520, leaving room for
        // the q padding.
        slidersWrap.a(hueSlider).v(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep)
                .q(ImageExporter.itemSpacing / 3)
                .r();
        slidersWrap.a(bwCheck).v(ImageExporter.itemSpacing * 3, ImageExporter.scrollStep);
        slidersWrap.a(bwSlider).v(ImageExporter.panelOffsetX - ImageExporter.itemSpacing * 5, ImageExporter.scrollStep)
                .q(ImageExporter.itemSpacing / 3)
                .r();
        bottomTable.a(slidersWrap).d().e();

        // Compose dialog

        a(bottomTable).v(ImageExporter.panelOffsetX, getHeight() - ImageExporter.scrollStep * 2f).n(1, 0, 1, 0).r();
        a(colorPreview).v(ImageExporter.panelOffsetX - ImageExporter.itemSpacing, 1).n(ImageExporter.itemSpacing / 5, 0, ImageExporter.itemSpacing / 5, 1).r();
        a(eyeTable).v(ImageExporter.panelOffsetX, ImageExporter.scrollStep);

        // Defaults
        resetDefaults();

        // This listener covers the whole window, so ev.n() runs before the default ClickListener
        // handling for every touch on the dialog.
        addListener(new ClickListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int p, int b) {
                ev.n();
                return super.touchDown(ev, x, y, p, b);
            }
        });
    }

    /**
     * Unchecks the other box and calls o() on both sliders. The other slider gets the negation of
     * selected.E(), and this mode's slider always gets true.
     */
    private void selectMode(CheckBox selected, CheckBox other, Slider otherSlider, Slider mySlider) {
        otherSlider.o(!selected.E());
        other.I(false);
        mySlider.o(true);
    }

    /**
     * Checks both eyes, unchecks both modes, and calls s(50) and s(0) on the sliders. It then
     * reports mode 0.
     */
    private void resetDefaults() {
        // Reset eye selection về mặc định: cả 2 mắt
        leftEye.I(true);
        rightEye.I(true);

        bwCheck.I(false);
        hueCheck.I(false);
        bwSlider.o(false);
        hueSlider.o(false);
        bwSlider.s(50);
        hueSlider.s(0);

        // Sends 0f without reading either slider, so the host gets the same value whatever the
        // slider positions are.
        onSettingsChanged(0, 0f, leftEye.E(), rightEye.E());
    }

    public abstract void onSettingsChanged(int mode, float value, boolean left, boolean right);

    // Animation helpers
    public void detach(g_2 stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.Y(this);
    }

    public boolean isClosed() { return closed; }

    public void removeFromStage(g_2 stage) { remove(); }

    /**
     * true clears closed at once and queues a sequence ending in removeFromStage. false calls
     * detach first and sets closed only when its queued sequence reaches the last action.
     */
    public void setAnimatedVisible(boolean isVisible) {
        if (isVisible) {
            this.closed = false;
            addAction(Actions.x(Actions.j(ImageExporter.dimAlpha/2f, Interpolation.i),
                    Actions.p(touchBlocker, true), new Action() {
                        @Override
                        public boolean act(float delta) { removeFromStage(stage); return true; }
                    }));
        } else {
            detach(stage);
            addAction(Actions.w(Actions.c(1f, ImageExporter.dimAlpha/2f, Interpolation.i), new Action() {
                @Override
                public boolean act(float delta) { closed = true; return true; }
            }));
        }
    }
}
