/*
 * Holds a single atlas image button whose click passes that button image's current color to the
 * subclass through onColorPicked. The panel's left edge sits at -panelOffsetX/2, and it is placed
 * 70 plus padding above the action bar line at frameCount - 400. setEnabled moves it on and off
 * the stage and flips the enabled flag that gates the click.
 */
package app.screen2;

import static app.core.ImageExporter.frameCount;
import static app.core.ImageExporter.padding;
import static app.core.ImageExporter.panelOffsetX;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.widget2.StyledWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public abstract class ColorPanel extends Table {
    private final Stage stage;
    private final StyledWindow colorButton;
    private boolean enabled = true;

    /**
     * The constructor never calls stage.addActor, so the panel first appears through setEnabled(false).
     */
    public ColorPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        // Width is one fifth of panelOffsetX, the same as one ActionPanel button cell, and height
        // is 70.
        setSize(panelOffsetX / 5, 70);
        // The y formula places the panel 70 + padding above frameCount - 400; for example, a
        // padding of 10 puts it 80 above that line.
        setPosition(-panelOffsetX / 2, frameCount + 70 + padding - 400);

        colorButton =
                new StyledWindow(
                        new TextureRegionDrawable(
                                new com.badlogic.gdx.graphics.g2d.Sprite(
                                        GameState.getInstance().assets.manager
                                                .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                                .findRegion("xn"))));
        colorButton.pad(padding, 0, padding, 0);
        colorButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // The color is read at click time, so it reflects whatever tint the image
                        // has then; nothing here sets a tint, so it is the actor's default white
                        // unless other code changes it.
                        if (enabled) onColorPicked(colorButton.getImage().getColor());
                    }
                });

        // Padding order is top, left, bottom, right, which leaves a gap of 4 on the right side of
        // the 70 by 70 button.
        add(colorButton).size(70, 70).pad(1, 1, 1, 4);
    }
    /**
     * This class has no touchBlocker, so reattach only clears actions before calling stage.addActor.
     */
    public void reattach(Stage stage) {
        this.clearActions();
        stage.addActor(this);
    }

    /**
     * Ignores the stage argument; remove() detaches the panel from whichever parent holds it.
     */
    public void detach(Stage stage) {
        this.remove();
    }

    public abstract void onColorPicked(Color color);

    // true removes the panel and disables it, false adds it back and enables it.
    public void setEnabled(boolean value) {
        // The flag goes false before removal and becomes true only after the panel is back on the
        // stage.
        if (value) {
            enabled = false;
            detach(stage);
        } else {
            reattach(stage);
            enabled = true;
        }
    }
}
