/*
 * Holds the single shared instance through which the program's parts reach each other: the
 * platform controller, the Anime state, the asset registry, the level data, and the listeners and
 * screens registered by the setters. init must run before the UI classes are built, since they
 * read assets and animeState from here. init also loads a default background texture into the
 * frameBuffer sprite and calls createPrograms last. The dispose methods free the background and
 * overlay textures and null the fields, so a second call does nothing.
 */
package game.core;

import static com.badlogic.gdx.graphics.Texture.TextureFilter.Linear;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import app.core.PlatformCallbacks;

import app.core.ViewController;

import app.screen3.GameScreen;

import app.ui3.ReaderListener;

import app.puzzle.PuzzleCallbacks;

import app.screen.GameListener;

import app.editor2.EditorListener;

import app.overlay.OverlayListener;

import app.editor.EditorActions;

import app.sticker.DialogHost;

import app.buffer.FrameBuffer;

import game.screen.ShaderScreen;

import photo.smile.comic.ninja.Anime;

public class GameState extends ShaderLibrary {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but all fields stay
     * null until init and the setters run.
     */
    private static final GameState instance = new GameState();
    public PlatformCallbacks controller;
    public AssetRegistry assets;
    public Texture background;
    public Texture overlay;
    public Anime animeState;
    public GameScreen levelData;

    public ReaderListener soundPlayer;
    public Sprite frameBuffer, backBuffer;

    public FrameBuffer tweener;
    public PuzzleCallbacks dialogHost;
    public ViewController settings;
    public GameListener renderer;
    public EditorListener hudPanel;
    public OverlayListener actorLayer;
    public DialogHost stageHost;
    public ShaderScreen timer;

    public EditorActions effects;
    public FrameBuffer transition;

    public static GameState getInstance() {
        return instance;
    }


    /**
     * frameBuffer must exist, so init has to run first; the sprite is resized to the texture's
     * pixel size and filtered linearly.
     */
    public void setBackground(Texture texture) {
        background = texture;
        frameBuffer.setTexture(texture);
        frameBuffer.setSize(texture.getWidth(), texture.getHeight());
        frameBuffer.getTexture().setFilter(Linear, Linear);
    }

    public void setOverlay(Texture texture) {
        overlay = texture;
        overlay.setFilter(Linear, Linear);
    }

    public void disposeBackground() {
        if (background != null) {
            background.dispose();
            background = null;
        }

    }

    public void disposeOverlay() {
        if (overlay != null) {
            overlay.dispose();
            overlay = null;
        }
    }


    public void init(PlatformCallbacks controller, Anime animeState, ViewController settings, GameScreen levelData, AssetRegistry assets) {
        this.controller = controller;
        this.assets = assets;
        this.animeState = animeState;
        this.levelData = levelData;
        this.settings = settings;
        // Loaded directly rather than through AssetRegistry, so disposeBackground is what frees
        // it.
        background = new Texture("girl.jpg");
        // An overlay left by an earlier start belongs to a GL context that is gone; disposing it
        // later would delete whatever texture of this context now has its number.
        overlay = null;
        // Created after the texture because the sprite takes its region and size from it.
        frameBuffer = new Sprite(background);
        background.setFilter(Linear, Linear);

        createPrograms();


    }

    public void setStageHost(DialogHost stageHost) {
        this.stageHost = stageHost;
    }

    public void setSoundPlayer(ReaderListener player) {
        soundPlayer = player;
    }

    public void setHudPanel(EditorListener hudPanel) {
        this.hudPanel = hudPanel;
    }

    public void setDialogHost(PuzzleCallbacks dialogHost) {
        this.dialogHost = dialogHost;
    }

    public void setActorLayer(OverlayListener actorLayer) {
        this.actorLayer = actorLayer;
    }

    public void setTimer(ShaderScreen timer) {
        this.timer = timer;
    }

    public void setEffects(EditorActions effects) {
        this.effects = effects;
    }

    public void setRenderer(GameListener renderer) {
        this.renderer = renderer;
    }

    public void setTransition(FrameBuffer transition) {
        this.transition = transition;
    }
}
