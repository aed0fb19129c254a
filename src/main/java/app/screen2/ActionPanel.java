package app.screen2;

import static layout.Dimens.frameCount;
import static layout.Dimens.padding;
import static layout.Dimens.panelOffsetX;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.widget2.BasicWindow;
import d2.e_2;
import d2.l_2;
import game.core.GameState;

/**
 * Bottom bar of five image buttons whose actions come from subclasses. Each click handler acts
 * only while enabled is true.
 */
public abstract class ActionPanel extends Table {

    /**
     * Its touchDown always returns false, so it never claims the touch. reattach removes it before
     * the panel goes back on the stage.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private final g_2 stage;
    private boolean enabled = true;
    public BasicWindow nextButton;
    public BasicWindow eraseButton;
    public BasicWindow listButton;
    public BasicWindow cancelButton;
    public BasicWindow goButton;

    public ActionPanel(g_2 stage) {
        super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        x(10, 10, 10, 10);
        // Width is 800 scaled by the width-to-height ratio of e1.g_2.b; for example, 1600 by 800
        // gives a width of 1600. Height stays 70.
        setSize((800 * e1.g_2.b.getWidth()) / e1.g_2.b.getHeight(), 70);
        // This must follow setSize. Subtracting half the width centers the panel on x = 0.
        setPosition(-getWidth() / 2, frameCount - 400);
        addListener(new InputListener());

        nextButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("xn"))));
        eraseButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("bterase"))));
        listButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("elist"))));
        cancelButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("cancel"))));
        goButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("go"))));
        nextButton.M().setColor(Color.F);
        nextButton.x(padding * 3, 0, padding * 3, 0);
        eraseButton.x(padding * 3, 0, padding * 3, 0);
        listButton.x(padding * 3, 0, padding * 3, 0);
        cancelButton.x(padding * 3, 0, padding * 3, 0);
        goButton.x(padding * 3, 0, padding * 3, 0);
        nextButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The next button always requests the multiple variant.
                        if (enabled) onNext(true);
                    }
                });
        eraseButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onErase();
                    }
                });
        listButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onList();
                    }
                });
        cancelButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onCancel();
                    }
                });
        goButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onGo();
                    }
                });

        // Cells go in this order (cancel, next, erase, list, go), not in field order. Five cells
        // of panelOffsetX/5 together span panelOffsetX.
        a(cancelButton).v(panelOffsetX / 5, 70);
        a(nextButton).v(panelOffsetX / 5, 70);
        a(eraseButton).v(panelOffsetX / 5, 70);
        a(listButton).v(panelOffsetX / 5, 70);
        a(goButton).v(panelOffsetX / 5, 70);
        stage.Y(this);
    }

    public abstract void onNext(boolean multiple);
    public abstract void onErase();
    public abstract void onList();
    public abstract void onCancel();
    public abstract void onGo();
    /**
     * Clears pending actions and drops touchBlocker, then makes the same stage.Y call the
     * constructor ends with.
     */
    private void reattach(g_2 stage) {
        this.clearActions();
        this.removeCaptureListener(touchBlocker);
        stage.Y(this);
    }
    // true removes the panel and disables its buttons, false adds it back and enables them.
    public void setShown(float delay, boolean value) {
        if (value) {
            // Clicks are disabled before removal so nothing is acted on as the panel leaves. On
            // the way back, clicks are enabled only after it is attached again.
            enabled = false;
            detach(stage);
        } else {
            reattach(stage);
            enabled = true;
        }
    }

    private void detach(g_2 stage) {
        this.remove();
    }
    /**
     * Tints only the next button, replacing the constructor's tint, and always uses an alpha of 1.
     */
    public void setButtonColor(float r, float g, float b) {
        nextButton.M().setColor(r,g,b,1);
    }
}
