/*
 * Builds a panel of atlas buttons that each close the panel through setActive(true); two of them
 * also call a renderer method on the shared GameState, with reset calling enableInput and erase
 * calling resetCamera. The panel starts inactive and off the stage, and setActive(false) adds it
 * and sets active; only after that do the click handlers act. A ClickListener on the panel stops
 * touch-down events from travelling to its ancestors, and clipping keeps children inside the
 * panel's bounds. The layout row holds reset and erase, each half of panelOffsetX wide.
 */
package app.screen2;

import static app.core.ImageExporter.frameCount;
import static app.core.ImageExporter.itemSpacing;
import static app.core.ImageExporter.padding;
import static app.core.ImageExporter.panelOffsetX;
import static app.core.ImageExporter.scrollStep;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.widget2.BasicWindow;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.core.GameState;

public class ResetPanel extends Table {
    /**
     * When registered as a capture listener, this cancels each touch-down and returns false;
     * reattach removes it before re-adding the panel.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    private final Stage stage;
    /**
     * Starts false because the constructor does not put the panel on the stage; button clicks do
     * nothing until setActive(false).
     */
    private boolean active = false;
    private final BasicWindow resetButton;
    private final BasicWindow eraseButton;
    private final BasicWindow cancelButton;

    public ResetPanel(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // The panel is panelOffsetX wide and twice itemSpacing high, placed 70 + padding above the
        // ActionPanel line at frameCount - 400.
        setSize(panelOffsetX, itemSpacing*2);
        setPosition(-getWidth() / 2, frameCount + 70 + padding - 400);
        // Clipping stops children from drawing outside the panel's bounds.
        setClip(true);
        addListener(
                new ClickListener() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // event.stop() ends propagation, so listeners on parent actors never see
                        // touches that land on this panel; super.touchDown still runs so
                        // ClickListener tracks the press.
                        event.stop();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });

        resetButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("reset"))));
        eraseButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("bterase"))));
        cancelButton = new BasicWindow(
                new TextureRegionDrawable(
                        new com.badlogic.gdx.graphics.g2d.Sprite(
                                GameState.getInstance().assets.manager
                                        .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                        .findRegion("cancel"))));
        resetButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Closes the panel first, then calls enableInput on the renderer.
                        if(active){
                            setActive(true);
                            GameState.getInstance().renderer.enableInput();
                        }
                    }
                });
        eraseButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(active){
                            // Closes the panel, then resets the renderer camera.
                            setActive(true);
                            GameState.getInstance().renderer.resetCamera();
                        }
                    }
                });
        cancelButton.addListener(
                new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        if(active){
                            // Closing the panel is the only effect of this button.
                            setActive(true);
                        }
                    }
                });

        // Cells are half of panelOffsetX wide and scrollStep high, for example 250 by 40 when
        // those values are 500 and 40.
        add(resetButton).size(panelOffsetX/2, scrollStep);
        add(eraseButton).size(panelOffsetX/2, scrollStep);
    }

    /**
     * Clears pending actions and drops touchBlocker before calling stage.addActor. detach is just
     * remove().
     */
    public void reattach(Stage stage) {
        this.clearActions();
        this.removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isActive() {
        return active;
    }

    public void detach(Stage stage) {
        this.remove();
    }

    // true removes the panel and deactivates it, false adds it back and activates it.
    public void setActive(boolean value) {
        // active goes false before the panel is removed and becomes true only after it is back on
        // the stage.
        if (value) {
            active = false;
            detach(stage);
        } else {
            reattach(stage);
            active = true;
        }
    }
}
