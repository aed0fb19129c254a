/*
 * Builds a stage that holds a confirm-exit popup and a Transition whose two option callbacks write
 * the shared anime state (SHADER_SURETHOAI1 or SHADER_SURETHOAI2), slide the transition out and
 * show the popup. The popup's result handler reads that same state back to decide what to do. The
 * "c" (no) answer returns the state to SHADER_MENU and slides the transition back in. Any other
 * answer, in state 1, shows the shared frame-buffer texture on the home panel and switches panels;
 * in state 2 it calls hideView on the game timer. Both the popup and the transition are created in
 * the constructor, and each reaches the other through the enclosing instance only when a callback
 * fires.
 */
package game.screen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import app.names.Transition;
import app.puzzle.PopupDialog;
import com.badlogic.gdx.utils.viewport.FitViewport;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import photo.smile.comic.ninja.Anime;

public abstract class AnimeMenu extends Stage {
    private final ScreenHooks listener;
    private final Anime anime;
    private final PlatformCallbacks camera;
    private final FitViewport viewport;
    private PopupDialog buttonBar;
    public Transition transition;

    public AnimeMenu(final PlatformCallbacks camera, final ScreenHooks listener, final Anime anime) {
        super();
        this.listener = listener;
        this.camera = camera;
        this.anime = anime;
        // The world is panelOffsetX by 800, the same size GameStage starts with, so both stages
        // lay out in matching world units.
        this.viewport = new FitViewport(ImageExporter.panelOffsetX, 800.0f);
        this.setViewport(this.viewport);
        this.createTransition();
        this.buildButtons();
        this.viewport.apply();
    }

    private void buildButtons() {
        (this.buttonBar = new PopupDialog("*", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
            {
                // Instance initializer of the anonymous dialog: it fixes the row sizes of its
                // title, content and button tables.
                this.getTitleTable().row().height(50.0f);
                this.getContentTable().row().size(300.0f, 40.0f);
                this.getButtonTable().row().size(150.0f, 40.0f);
                // Non-modal, so touches outside the popup still reach the other actors on this
                // stage.
                this.setModal(false);
            }

            @Override
            protected void result(final Object object) {
                super.result(object);
                // show sets the open flag and this clears it, so only the first result after
                // each show is handled.
                if (this.isOpen()) {
                    this.setOpen(false);
                    // The answer is compared by reference, which matches because the no button
                    // registers this same interned literal.
                    if (object == "c") {
                        // Only the two states written by the transition callbacks are handled; any
                        // other state just logs an error.
                        if (GameState.getInstance().animeState.getState() == Anime.Ty.SHADER_SURETHOAI1) {
                            GameState.getInstance().animeState.setState(Anime.Ty.SHADER_MENU);
                            AnimeMenu.this.transition.slide(ImageExporter.scrollX, false);
                        } else if (GameState.getInstance().animeState.getState() == Anime.Ty.SHADER_SURETHOAI2) {
                            GameState.getInstance().animeState.setState(Anime.Ty.SHADER_MENU);
                            AnimeMenu.this.transition.slide(ImageExporter.scrollX, false);
                        } else {
                            Gdx.app.error("thoat", "loi");
                        }
                    } else {
                        if (GameState.getInstance().animeState.getState() == Anime.Ty.SHADER_SURETHOAI1) {
                            // "Yes" after the first option shows the shared frame-buffer texture
                            // without animation, then switches panels with a callback that does
                            // nothing.
                            GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                            GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        } else if (GameState.getInstance().animeState.getState() == Anime.Ty.SHADER_SURETHOAI2) {
                            // "Yes" after the second option calls hideView; when the timer is
                            // ShaderScreen, this arms a capture in GameStage.
                            GameState.getInstance().timer.hideView();
                        } else {
                            Gdx.app.error("thoat", "loi");
                        }
                    }
                }
            }

            @Override
            public Dialog show(final Stage stage, final Action action) {
                // Setting the flag before showing lets the first result that follows pass the
                // isOpen check in result.
                this.setOpen(true);
                return super.show(stage, action);
            }
        }).text(Strings.confirmExitMessage);
        // "c" is the no answer; the yes button's "b" and any other value take the else branch in
        // result.
        this.buttonBar.button(Strings.noLabel, "c");
        this.buttonBar.button(Strings.yesLabel, "b");
    }

    public void createTransition() {
        this.transition = new Transition(this) {
            @Override
            public void onFirstOption() {
                GameState.getInstance().animeState.setState(Anime.Ty.SHADER_SURETHOAI1);
                // Slides the transition out by 500 units, then fades the popup in to 0.8 alpha
                // over 0.4 seconds.
                AnimeMenu.this.transition.slide(-500.0f, true);
                AnimeMenu.this.buttonBar.show(AnimeMenu.this, Actions.sequence(Actions.delay(0.0f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                // Setting the position after show, to minus half the popup's size, centres it on
                // world point (0,0).
                AnimeMenu.this.buttonBar.setPosition(-AnimeMenu.this.buttonBar.getWidth() / 2.0f, -AnimeMenu.this.buttonBar.getHeight() / 2.0f);
            }

            @Override
            public void onSecondOption() {
                GameState.getInstance().animeState.setState(Anime.Ty.SHADER_SURETHOAI2);
                AnimeMenu.this.transition.slide(-500.0f, true);
                AnimeMenu.this.buttonBar.show(AnimeMenu.this, Actions.sequence(Actions.delay(0.0f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                AnimeMenu.this.buttonBar.setPosition(-AnimeMenu.this.buttonBar.getWidth() / 2.0f, -AnimeMenu.this.buttonBar.getHeight() / 2.0f);
            }
        };
    }

    public void resize(final int width, final int height) {
        this.viewport.update(width, height);
    }
}
