/*
 * Shows a fixed, semi-transparent window with two checkboxes, Left Eye and Right Eye, which both
 * start checked. Any toggle of either box reports both states to the abstract onEyesChanged that
 * the subclass implements. setAnimatedVisible shows and hides the window: one branch re-adds it to
 * the stage and fades it in, then sets open; the other clears open at once, fades out and removes
 * it.
 */
package app.dialog4;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;

public abstract class EyeSelectDialog extends Window {
    private final Stage stage;
    private final Table checkTable;
    private final CheckBox leftEye;
    private final CheckBox rightEye;


    /**
     * Cancels every touch-down that reaches it and returns false; the hiding sequence removes it
     * with Actions.removeListener.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent ev, float x, float y, int b4, int b5) {
            ev.cancel();
            return false;
        }
    };

    /**
     * True only once a fade-in has finished, and false from the start of a fade-out.
     */
    private boolean open = false;

    public EyeSelectDialog(Stage stage) {
        // AssetManager.get throws if the skin at skinPath is not loaded yet, so the assets must be
        // loaded before construction.
        super("", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        getTitleLabel().setAlignment(1);
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        setSize(ImageExporter.panelOffsetX, 70);
        // An x of -width/2 centres the window on x = 0.
        setPosition(-getWidth()/2f, ImageExporter.frameCount + 70 + ImageExporter.padding - 400);

        // Behavior
        setMovable(false);
        // Align value 2 is top, so rows stack from the top edge.
        align(2);
        setClip(true);
        // Starts at 0.7 alpha; the show branch of setAnimatedVisible fades it up to 1.
        setColor(1f, 1f, 1f, 0.7f);

        // Stops touch-down events here so they do not reach actors behind the dialog, then keeps
        // the normal click handling.
        addListener(new ClickListener() {
            @Override public boolean touchDown(InputEvent ev, float x, float y, int p, int b) {
                ev.stop(); return super.touchDown(ev, x, y, p, b);
            }
        });

        checkTable = new Table();
        leftEye = new CheckBox("Left Eye", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        rightEye = new CheckBox("Right Eye", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        leftEye.setChecked(true);
        rightEye.setChecked(true);

        // Both listeners read both boxes, so the callback always gets the full pair, and
        // unchecking both sends false, false.
        leftEye.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                onEyesChanged(leftEye.isChecked(), rightEye.isChecked());
            }
        });
        rightEye.addListener(new ChangeListener() {
            @Override public void changed(ChangeListener.ChangeEvent ev, Actor a) {
                onEyesChanged(leftEye.isChecked(), rightEye.isChecked());
            }
        });

        // Each checkbox gets half the window width, e.g. 300 of 600, at twice the item spacing in
        // height.
        checkTable.add(leftEye).size(ImageExporter.panelOffsetX / 2, ImageExporter.itemSpacing * 2);
        checkTable.add(rightEye).size(ImageExporter.panelOffsetX / 2, ImageExporter.itemSpacing * 2);
        add(checkTable).row();
    }

    public abstract void onEyesChanged(boolean left, boolean right);
    public boolean isOpen() { return open; }

    // Animation helpers
    public void detach(Stage stage) {
        // Clearing pending actions first stops an unfinished hide sequence from removing the
        // window after it is re-added.
        clearActions();
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }
    public void removeFromStage(Stage stage) { remove(); }

    public void setAnimatedVisible(boolean isVisible) {
        if (isVisible) {
            // With true, open is cleared before the fade starts, so isOpen is false for the whole
            // fade-out.
            open = false;
            clearActions();
            // Fades out over dimAlpha / 2 seconds, removes touchBlocker, then the last action
            // removes the window from the stage.
            addAction(Actions.sequence(Actions.fadeOut(ImageExporter.dimAlpha/2f, Interpolation.pow2Out),
                    Actions.removeListener(touchBlocker, true), new Action() {
                        @Override
                        public boolean act(float delta) { removeFromStage(stage); return true; }
                    }));
        } else {
            // With false, the window is put back on the stage before it fades in.
            detach(stage);
            // Fades alpha to 1 over the same time, then sets open; returning true ends each action
            // at once.
            addAction(Actions.sequence(Actions.alpha(1f, ImageExporter.dimAlpha/2f, Interpolation.pow2Out), new Action() {
                @Override
                public boolean act(float delta) { open = true; return true; }
            }));
        }
    }
}
