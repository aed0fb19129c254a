/*
 * Hosts eight panel views and one shared HUD: each frame clears the screen, acts the HUD, renders
 * whichever GameView is active and draws the HUD over it. Input reaches the app through a single
 * ChainedInputProcessor whose processors are the HUD followed by the active panel's input targets.
 * switchPanel and switchPanelDelayed rebuild that chain and swap activeView inside callbacks
 * handed to the shared GameState's animeState, then call finishTransition. The constructor
 * initialises GameState before creating any panel, and showIntro is what installs the chain as the
 * input processor. ViewController calls are forwarded to the HUD, and the InputHandler methods do
 * nothing beyond logging heap sizes on release.
 */
package app.screen3;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.PlatformCallbacks;
import app.core.ViewController;
import app.editor.EditScreen;
import app.overlay.OverlayScreen;
import app.sticker.AlbumScreen;
import app.ui3.ReaderHost;
import app.buffer.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Action;
import game.core.AssetRegistry;
import game.core.GameState;
import com.badlogic.gdx.Screen;
import input.ChainedInputProcessor;
import com.badlogic.gdx.Gdx;
import input.InputHandler;
import photo.smile.comic.ninja.Anime;

public class GameScreen implements Screen, InputHandler, ViewController {
    private ChainedInputProcessor pipeline;
    private FrameBuffer assets;

    private final Anime anime;
    private final AssetRegistry game;
    private final PlatformCallbacks menu;

    // Screen panels
    private final ReaderHost           homePanel;
    private final app.puzzle.MenuScreen slotPanel;
    private final app.editor2.EditorView rankPanel;
    private final app.screen.GameScreen shopPanel;
    private final OverlayScreen         gamePanel;
    private final EditScreen           rewardPanel;
    private final AlbumScreen             albumPanel;
    private final game.screen.ShaderScreen     trophyPanel;
    /**
     * The only panel that is rendered and resized; it starts as homePanel and is replaced only
     * inside the transition callbacks of switchPanel and switchPanelDelayed.
     */
    private GameView           activeView;
    // Shared HUD - persists across panel switches
    private final MenuScreen hud;

    public GameScreen(final Anime anime, final PlatformCallbacks menu, final AssetRegistry game) {
        this.anime = anime;
        this.game = game;
        this.menu = menu;
        // GameState is initialised, with this screen passed twice, before any panel is
        // constructed; dispose clears it again.
        GameState. getInstance ().init(menu, anime, this, this, game);
        homePanel   = new ReaderHost(this, anime);
        slotPanel = new app.puzzle.MenuScreen(this, assets, anime);
        rankPanel = new app.editor2.EditorView(this, assets, anime);
        shopPanel   = new app.screen.GameScreen(this, assets, anime);
        gamePanel = new OverlayScreen(this, assets, anime);
        rewardPanel = new EditScreen(this, assets, anime);
        albumPanel   = new AlbumScreen(this, anime);
        trophyPanel = new game.screen.ShaderScreen(this, anime);
        hud          = new MenuScreen(menu, anime);
        // The home panel is active first, matching the chain that initPanels builds.
        activeView   = homePanel;
        initPanels();
    }

    /**
     * Builds the home configuration of the chain: HUD first, then the home panel's reader, the
     * same order that switchPanel(0) restores.
     */
    private void initPanels() {
        pipeline = new ChainedInputProcessor();
        pipeline.addProcessor(hud);
        pipeline.addProcessor(homePanel.getReader());
    }


    private void clearScreen() {
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
        // color buffer bit
        Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
        // Line width is set every frame, so later line drawing uses width 3 whatever was set
        // before.
        Gdx.gl.glLineWidth(3f);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // assets is released only when it is non-null; the HUD and the shared GameState are
        // cleared either way.
        if (assets != null) {
            assets.dispose();
        }
        hud.dispose();
        GameState. getInstance ().clear();
    }

    @Override
    public void resize(final int width, final int height) {
        // Only the active view and the HUD get the new size; panels that become active later are
        // not resized by this call.
        activeView.resize(width, height);
        hud.resize(width, height);
    }

    @Override
    public void render(final float delta) {
        // The HUD is acted before the panel renders and drawn after it, so its actions advance
        // each frame and it appears on top.
        clearScreen();
        hud.act();
        activeView.render(delta);
        hud.draw();
    }

    /**
     * The caller's runnable and a callback that restores the home configuration are both handed to
     * animeState.runTransitionAfter, which decides when each runs. The callback repeats the steps
     * of switchPanel(0).
     */
    public void switchPanelDelayed(final Runnable runnable) {
        GameState. getInstance ().animeState.runTransitionAfter(runnable, new Runnable() {
            @Override
            public void run() {
                pipeline.getProcessors().clear();
                pipeline.addProcessor(hud);
                pipeline.addProcessor(homePanel.getReader());
                activeView = homePanel;
                GameState. getInstance ().animeState.finishTransition();
                Gdx.input.setCatchKey(4, true);
            }
        });
    }

    /**
     * Maps index to a panel: 0 home, 1 rank, 2 slot, 3 game, 4 trophy, 5 album, 6 reward, 7 shop;
     * any other index does nothing. Each swap happens only when animeState.runTransition invokes
     * its callback.
     */
    public void switchPanel(final int index) {
        if (index == 0) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    // Clearing first drops the previous panel's processors; without it they would
                    // stay in the chain and keep getting input after the switch. The HUD is then
                    // re-added ahead of the new panel's two input targets.
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(homePanel.getReader());
                    activeView = homePanel;
                    // finishTransition is called only after both the chain and activeView are
                    // updated.
                    GameState. getInstance ().animeState.finishTransition();
                    // Catching of key code 4 is requested again on every switch, as BaseScreen's
                    // constructor does.
                    Gdx.input.setCatchKey(4, true);
                }
            });
        } else if (index == 1) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(rankPanel.getOverlay());
                    pipeline.addProcessor(rankPanel.getCanvas());
                    activeView = rankPanel;
                    GameState.getInstance().animeState.finishTransition();
                    Gdx.input.setCatchKey(4, true);
                }
            });
        } else if (index == 2) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(slotPanel.getMenu());
                    pipeline.addProcessor(slotPanel.getView());
                    activeView = slotPanel;
                    GameState. getInstance ().animeState.finishTransition();
                    Gdx.input.setCatchKey(4, true);
                }
            });
        } else if (index == 3) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(gamePanel.getDialog());
                    pipeline.addProcessor(gamePanel.getStage());
                    activeView = gamePanel;
                    GameState. getInstance ().animeState.finishTransition();
                    Gdx.input.setCatchKey(4, true);
                }
            });
        } else if (index == 4) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(trophyPanel.getMenu());
                    pipeline.addProcessor(trophyPanel.getGameView());
                    activeView = trophyPanel;
                    GameState. getInstance ().animeState.finishTransition();
                    Gdx.input.setCatchKey(4, true);
                }
            });
        } else if (index == 5) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(albumPanel.getMenu());
                    pipeline.addProcessor(albumPanel.getView());
                    activeView = albumPanel;
                    GameState. getInstance ().animeState.finishTransition();
                    Gdx.input.setCatchKey(4, true);
                }
            });
        } else if (index == 6) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(rewardPanel.getStickerPanel());
                    pipeline.addProcessor(rewardPanel.getEditPanel());
                    activeView = rewardPanel;
                    GameState. getInstance ().animeState.finishTransition();
                    Gdx.input.setCatchKey(4, true);
                }
            });
        } else if (index == 7) {
            GameState. getInstance ().animeState.runTransition(new Runnable() {
                @Override
                public void run() {
                    pipeline.getProcessors().clear();
                    pipeline.addProcessor(hud);
                    pipeline.addProcessor(shopPanel.getBottomBar());
                    pipeline.addProcessor(shopPanel.getToolbar());
                    activeView = shopPanel;
                    GameState. getInstance ().animeState.finishTransition();
                    Gdx.input.setCatchKey(4, true);
                }
            });
        }
    }

    /**
     * Installs the pipeline as the input processor and hides the loading panel right away.
     * menu.setGridVisible(true) (banner on) follows after a 1 s delay.
     */
    public void showIntro() {
        // The delay is one of the HUD's actions, so it only counts down while render keeps calling
        // hud.act().
        hud.addAction(Actions.sequence(Actions.delay(1f), new Action() {
            @Override
            public boolean act(final float delta) {
                menu.setGridVisible(true);
                return true;
            }
        }));
        // The constructor only builds the pipeline; this call is what installs it.
        Gdx.input.setInputProcessor(pipeline);
        setLoading(false);
    }

    @Override
    public void setInteractive(final boolean accepting) {
        // Forwards to the HUD only; the panels' own input processors are not changed.
        hud.setInputEnabled(accepting);
    }

    @Override
    public void setLoading(final boolean loading) {
        // true hides the hud's panel and false shows it, as setPanelVisible reads its argument.
        hud.setPanelVisible(loading);
    }

    @Override
    public void runOnUiThread(final Runnable runnable) {
        // The runnable is not posted to a platform thread here; it goes to the HUD through
        // playTitleThen.
        hud.playTitleThen(runnable);
    }

    @Override
    public void onBackPressed() {
        // Back handling only closes the HUD's panel and does not switch panels.
        hud.closePanel();
    }

    /**
     * The getters return the same instances that switchPanel wires into the input chain.
     */
    public AlbumScreen getAlbumPanel() {
        return albumPanel;
    }

    public ReaderHost getHomePanel() {
        return homePanel;
    }

    public game.screen.ShaderScreen getTrophyPanel() {
        return trophyPanel;
    }

    public OverlayScreen getGamePanel() {
        return gamePanel;
    }

    public EditScreen getRewardPanel() {
        return rewardPanel;
    }

    public app.screen.GameScreen getShopPanel() {
        return shopPanel;
    }

    public app.editor2.EditorView getRankPanel() {
        return rankPanel;
    }

    public app.puzzle.MenuScreen getSlotPanel() {
        return slotPanel;
    }

    /**
     * These InputHandler callbacks return false, so they never mark an event as handled;
     * mouseMoved is the one exception.
     */
    @Override
    public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }

    @Override
    public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
        // Logs both heap sizes on every release, then has the platform update its memory-based limits.
        Gdx.app.log("java", Gdx.app.getJavaHeap() + "");
        Gdx.app.log("native", Gdx.app.getNativeHeap() + "");
        menu.getScreenHeight();

        return false;
    }

    @Override
    public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(final int screenX, final int screenY) {
        // mouseMoved is the only handler here that reports its event as consumed.
        return true;
    }

    @Override
    public boolean keyDown(final int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(final int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(final float amountX, final float amountY) {
        return false;
    }

    @Override
    public boolean keyTyped(final char character) {
        return false;
    }

    @Override
    public boolean touchCancelled(final int screenX, final int screenY, final int pointer, final int button) {
        return false;
    }

    /**
     * load has no body, so calling it has no effect.
     */
    public void load() {
    }
}
