package app.screen2;

import static layout.Dimens.panelOffsetX;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import d2.d_2;
import d2.e_2;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

/**
 * Vertical level slider placed at the left edge of the panel row.
 */
public class SliderMenu extends Table {

    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private final g_2 stage;
    public Slider slider;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 exchangeButton;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 listButton;
    private boolean active = true;

    public SliderMenu(g_2 stage) {
        super(GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        addListener(
                new e_2() {
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        event.n();
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });

        exchangeButton =
                new com.badlogic.gdx.scenes.scene2d.ui.c_2(
                        GameState.getInstance()
                                .assets
                                .assetManager
                                .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                .l("echange"));
        listButton =
                new com.badlogic.gdx.scenes.scene2d.ui.c_2(
                        GameState.getInstance()
                                .assets
                                .assetManager
                                .w(GameState.getInstance().assets.atlasPath, com.badlogic.gdx.graphics.g2d.g_2.class)
                                .l("elist"));
        // Vertical slider from 0 to 1 in steps of 0.01. Its value is passed to setLevel unchanged.
        slider = new Slider(0, 1, 0.01f, true, GameState.getInstance().assets.assetManager.w(GameState.getInstance().assets.skinPath, Skin.class));
        slider.s(1);

        // Slider changes only apply while drawing.
        slider.addListener(new d_2() {
            @Override
            public void a(d_2.a_2 changeEvent, Actor actor) {
                // Both conditions are required; a change made while either one fails is lost, not
                // deferred.
                if (active&&GameState.getInstance().animeState.getState() == Anime.Ty.TOC_DRAW) {
                    GameState.getInstance().renderer.setLevel(slider.j(),true);
                }
            }
        });

        // Runs before stage.Y so size, position and the slider cell are set first.
        rebuild(true);

        stage.Y(this);
    }

    public void rebuild(boolean force) {
        setSize(55, 240);
        // x = -panelOffsetX/2 aligns with the left edge of the panelOffsetX-wide panels centered
        // on 0.
        setPosition(-panelOffsetX / 2, 0);

        // Clearing first means repeated calls never add the slider twice. The 55 by 240 cell
        // matches the table size set above.
        clearChildren();
        a(slider).v(55, 240);
    }
}
