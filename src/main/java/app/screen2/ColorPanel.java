package app.screen2;

import static layout.Dimens.frameCount;
import static layout.Dimens.padding;
import static layout.Dimens.panelOffsetX;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.widget2.StyledWindow;
import d2.e_2;
import d2.l_2;
import game.core.GameState;

/**
 * Single color button. A click passes the button's current color to onColorPicked.
 */
public abstract class ColorPanel extends Table {
    private final g_2 stage;
    private final StyledWindow colorButton;
    private boolean enabled = true;

    /**
     * The constructor never calls stage.Y, so the panel first appears through setEnabled(false).
     */
    public ColorPanel(g_2 stage) {
        super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setSize(panelOffsetX / 5, 70);
        // x = -panelOffsetX/2 lines its left edge up with the panelOffsetX-wide panels centered on
        // 0.
        setPosition(-panelOffsetX / 2, frameCount + 70 + padding - 400);

        colorButton =
                new StyledWindow(
                        new l_2(
                                new com.badlogic.gdx.graphics.g2d.e_2(
                                        GameState.getInstance().assets.assetManager
                                                .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                                .l("xn"))));
        colorButton.x(padding, 0, padding, 0);
        colorButton.addListener(
                new e_2() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if (enabled) onColorPicked(colorButton.M().getColor());
                    }
                });

        a(colorButton).v(70, 70).n(1, 1, 1, 4);
    }
    /**
     * This class has no touchBlocker, so reattach only clears actions before calling stage.Y.
     */
    public void reattach(g_2 stage) {
        this.clearActions();
        stage.Y(this);
    }

    public void detach(g_2 stage) {
        this.remove();
    }

    public abstract void onColorPicked(Color color);

    // true removes the panel and disables it, false adds it back and enables it.
    public void setEnabled(boolean value) {
        if (value) {
            enabled = false;
            detach(stage);
        } else {
            reattach(stage);
            enabled = true;
        }
    }
}
