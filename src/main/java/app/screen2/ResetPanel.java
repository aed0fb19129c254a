package app.screen2;

import static layout.Dimens.frameCount;
import static layout.Dimens.itemSpacing;
import static layout.Dimens.padding;
import static layout.Dimens.panelOffsetX;
import static layout.Dimens.scrollStep;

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
 * Panel for resetting or erasing the drawing. It starts inactive, so its buttons do nothing until
 * setActive(false) is called.
 */
public class ResetPanel extends Table {
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    private final g_2 stage;
    private boolean active = false;
    private final BasicWindow resetButton;
    private final BasicWindow eraseButton;
    private final BasicWindow cancelButton;

    public ResetPanel(g_2 stage) {
        super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        z(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        // Height is two item spacings. Two cells of panelOffsetX/2 fill the width.
        setSize(panelOffsetX, itemSpacing*2);
        setPosition(-getWidth() / 2, frameCount + 70 + padding - 400);
        A(true);
        addListener(
                new e_2() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        event.n();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });

        resetButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("reset"))));
        eraseButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("bterase"))));
        cancelButton = new BasicWindow(
                new l_2(
                        new com.badlogic.gdx.graphics.g2d.e_2(
                                GameState.getInstance().assets.assetManager
                                        .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                        .l("cancel"))));
        resetButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // setActive(true) runs before the renderer call. The panel is removed and
                        // active cleared first, so a second click is ignored and the action runs
                        // once.
                        if(active){
                            setActive(true);
                            GameState.getInstance().renderer.reset();
                        }
                    }
                });
        eraseButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(active){
                            setActive(true);
                            GameState.getInstance().renderer.erase();
                        }
                    }
                });
        cancelButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Cancel only closes the panel and does not touch the renderer.
                        if(active){
                            setActive(true);
                        }
                    }
                });

        a(resetButton).v(panelOffsetX/2, scrollStep);
        a(eraseButton).v(panelOffsetX/2, scrollStep);
    }

    /**
     * Clears pending actions and drops touchBlocker before calling stage.Y. detach is just
     * remove().
     */
    public void reattach(g_2 stage) {
        this.clearActions();
        this.removeCaptureListener(touchBlocker);
        stage.Y(this);
    }

    public boolean isActive() {
        return active;
    }

    public void detach(g_2 stage) {
        this.remove();
    }

    // true removes the panel and deactivates it, false adds it back and activates it.
    public void setActive(boolean value) {
        // The flag is cleared before removal and set again only after reattaching.
        if (value) {
            active = false;
            detach(stage);
        } else {
            reattach(stage);
            active = true;
        }
    }
}
