/*
 * Builds a vertical slider from 0 to 1 whose value is sent to the renderer's setScale, but only
 * while the menu is active and the shared animation state is TOC_DRAW. The constructor attaches a
 * ClickListener that stops touch propagation, creates the slider, lays it out through rebuild and
 * then adds the menu to the stage. rebuild fixes the menu at 55 by 240 on the left edge of the
 * panel area and replaces all its children with the slider.
 */
package app.screen2;

import static app.core.ImageExporter.panelOffsetX;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public class SliderMenu extends Table {

    /**
     * When registered as a capture listener, this cancels each touch-down and returns false.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private final Stage stage;
    public Slider slider;
    private final com.badlogic.gdx.scenes.scene2d.ui.Image exchangeButton;
    private final com.badlogic.gdx.scenes.scene2d.ui.Image listButton;
    /**
     * Checked together with the animation state in the slider's change listener.
     */
    private boolean active = true;

    public SliderMenu(Stage stage) {
        super(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        addListener(
                new ClickListener() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // event.stop() keeps touches on this menu from reaching listeners on
                        // parent actors, while super.touchDown still records the press.
                        event.stop();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });

        exchangeButton =
                new com.badlogic.gdx.scenes.scene2d.ui.Image(
                        GameState.getInstance()
                                .assets
                                .manager
                                .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                .findRegion("echange"));
        listButton =
                new com.badlogic.gdx.scenes.scene2d.ui.Image(
                        GameState.getInstance()
                                .assets
                                .manager
                                .get(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.TextureAtlas.class)
                                .findRegion("elist"));
        // A vertical slider with range 0 to 1 in steps of 0.01, giving 101 possible values.
        slider = new Slider(0, 1, 0.01f, true, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));
        // Set before the change listener is added, so starting at 1 does not trigger setScale.
        slider.setValue(1);

        // Slider changes only apply while drawing.
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
                if (active&&GameState.getInstance().animeState.getState() == Anime.Ty.TOC_DRAW) {
                    // The value is passed as is, for example 0.35 after a drag, and this call
                    // always passes true as the second argument.
                    GameState.getInstance().renderer.setScale(slider.getValue(),true);
                }
            }
        });

        // Runs before stage.addActor so size, position and the slider cell are set first.
        rebuild(true);

        stage.addActor(this);
    }

    public void rebuild(boolean force) {
        // The left edge is at -panelOffsetX/2, level with ColorPanel's left edge, and the bottom
        // is at y = 0.
        setSize(55, 240);
        setPosition(-panelOffsetX / 2, 0);

        // Clearing first means repeated calls leave exactly one slider cell instead of adding
        // another.
        clearChildren();
        add(slider).size(55, 240);
    }
}
