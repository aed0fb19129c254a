package app.dialog4;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.action.Actions;
import app.core.ImageExporter;
import app.math.Interpolation;
import app.ui.ChangeListener;
import app.ui.ClickListener;
import game.core.GameState;

/**
 * Smaller overlay with only the eye boxes. Unlike EyeSettingsDialog it does not keep one eye
 * checked, so onEyesChanged can receive false for both.
 */
public abstract class EyeSelectDialog extends Window {
    private final g_2 stage;
    private final Table checkTable;
    private final CheckBox leftEye;
    private final CheckBox rightEye;


    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
            ev.a();
            return false;
        }
    };

    private boolean open = false;

    public EyeSelectDialog(g_2 stage) {
        super("", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        D().f(1);
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 70);
        setPosition(-getWidth()/2f, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

        // Behavior
        I(false);
        d(2);
        A(true);
        // Alpha 0.7 is multiplied into everything the window draws.
        setColor(1f, 1f, 1f, 0.7f);

        addListener(new ClickListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int p, int b) {
                ev.n(); return super.touchDown(ev, x, y, p, b);
            }
        });

        checkTable = new Table();
        leftEye = new CheckBox("Left Eye", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        rightEye = new CheckBox("Right Eye", GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        leftEye.I(true);
        rightEye.I(true);

        leftEye.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                // Both listeners report the full pair, not only the box that changed.
                onEyesChanged(leftEye.E(), rightEye.E());
            }
        });
        rightEye.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                onEyesChanged(leftEye.E(), rightEye.E());
            }
        });

        checkTable.a(leftEye).v(ImageExporter.panelOffsetX / 2, ImageExporter.itemSpacing * 2);
        checkTable.a(rightEye).v(ImageExporter.panelOffsetX / 2, ImageExporter.itemSpacing * 2);
        a(checkTable).r();
    }

    public abstract void onEyesChanged(boolean left, boolean right);
    public boolean isOpen() { return open; }

    // Animation helpers
    public void detach(g_2 stage) {
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.Y(this);
    }
    public void removeFromStage(g_2 stage) { remove(); }

    /**
     * open is cleared at once for true and set only after the false branch's sequence ends, so
     * isOpen() stays false while that sequence runs.
     */
    public void setAnimatedVisible(boolean isVisible) {
        if (isVisible) {
            open = false;
            addAction(Actions.x(Actions.j(ImageExporter.dimAlpha/2f, Interpolation.i),
                    Actions.p(touchBlocker, true), new Action() {
                        @Override
                        public boolean act(float delta) { removeFromStage(stage); return true; }
                    }));
        } else {
            detach(stage);
            addAction(Actions.w(Actions.c(1f, ImageExporter.dimAlpha/2f, Interpolation.i), new Action() {
                @Override
                public boolean act(float delta) { open = true; return true; }
            }));
        }
    }
}
