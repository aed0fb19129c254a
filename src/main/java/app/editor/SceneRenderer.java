/*
 * Draws a StickerEditor panel into an offscreen frame buffer once after each configure call, and
 * draws the stage to the screen on every frame. configure removes and re-adds the panel, allocates
 * a buffer the size of the panel's photo, and sets the world to that size. It then sets
 * needsRender to false, which marks a capture as pending. The next render call performs that
 * single capture, with a clear colour picked by the mode flags. It then restores the
 * ImageExporter.panelOffsetX by 800 world. In the default mode, the captured texture becomes
 * GameState's background, and cleanup is deferred through a callback.
 */
package app.editor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.buffer.FrameBuffer;
import app.screen3.GameScreen;
import com.badlogic.gdx.utils.viewport.FitViewport;
import game.core.GameState;
import com.badlogic.gdx.Gdx;

public class SceneRenderer extends Stage{
    private PlatformCallbacks game;
    private FitViewport viewport;
    private FrameBuffer frameBuffer;

    private StickerEditor menuPanel;

    private boolean pending = false;

    /**
     * Static scratch vectors, so every instance and any outside caller share the same three
     * objects.
     */
    public static Vector2 tempVector1 = new Vector2();
    public static Vector2 tempVector2 = new Vector2();
    public static Vector2 tempVector3 = new Vector2();
    private Vector2 scratch = new Vector2();


    /**
     * Inverted pending flag: false means a capture is waiting. configure clears it, and render
     * sets it back before capturing, so each configure call yields exactly one capture.
     */
    private boolean needsRender = true;
    private boolean redTint = false;
    private boolean alternateMode = false;
    private boolean visible = true;
    private boolean done = false;
    private boolean scaled = false;
    private int bufferWidth = 0;
    private int bufferHeight =  0;




    public SceneRenderer(PlatformCallbacks game, GameScreen gameScreen) {
        this.game = game;
        this.viewport = new FitViewport(ImageExporter.panelOffsetX, 800.0F);
        setViewport(this.viewport);
        this.viewport.apply();
        // The editor panel is created once and reused; configure detaches it and re-attaches it
        // rather than replacing it.
        menuPanel = new StickerEditor(this);
    }

    public StickerEditor getMenu() {
        return menuPanel;
    }

    /**
     * Both branches remove the panel and add it again, which leaves it as the stage's last,
     * topmost actor. Only the redTint branch gives it GameState's frame buffer as a texture; the
     * other branch turns edit mode off.
     */
    public void configure(boolean redTint,boolean alternateMode, boolean visible) {
        this.visible = visible;

        if(redTint) {
            menuPanel.remove();
            menuPanel.setTexture(GameState.getInstance().frameBuffer);
            menuPanel.adjustForScreen(false, true);
            this.addActor(menuPanel);
        } else {
            menuPanel.setEditMode(false);
            menuPanel.remove();
            menuPanel.adjustForScreen(false, true);
            this.addActor(menuPanel);
        }

        // The old buffer is disposed here only while its capture is still pending, that is, when
        // configure is called twice with no render in between.
        if (frameBuffer != null && !needsRender) {
            frameBuffer.getBuffer().dispose();
        }
        // Buffer and world both take the photo's size cut to int, so a 640.7 by 480.2 photo gives
        // a 640 by 480 buffer and world.
        frameBuffer = new FrameBuffer((int)menuPanel.getPhoto().getWidth(),
                (int)menuPanel.getPhoto().getHeight(),true);
        this.viewport.setWorldSize((int)menuPanel.getPhoto().getWidth(),
                (int)menuPanel.getPhoto().getHeight());
        this.viewport.apply();

        this.scaled = false;
        this.alternateMode = alternateMode;
        this.redTint = redTint;
        this.needsRender = false;

    }

    /**
     * With a sticker present, the flag goes to setPasswordMode, which also resets the sticker.
     * Without one, the font is reset, level assets are loaded synchronously and the actors are
     * built, and the flag is not used.
     */
    public void setPanelHidden(boolean hidden) {
        if(menuPanel.getSticker() != null) {
            menuPanel.getSticker().setPasswordMode(hidden);
            menuPanel.updateHandlePositions();
        } else  {
            GameState.getInstance().assets.resetFont(true );
            GameState.getInstance().assets.levelAssets.finishLoading();
            menuPanel.initActors();
            menuPanel.updateHandlePositions();
        }

    }

    /**
     * Same fallback as setPanelHidden, but an existing sticker only reloads its labels through
     * refreshLabels, with no reset.
     */
    public void setPanelShown(boolean shown) {
        if(menuPanel.getSticker() != null) {
            menuPanel.getSticker().refreshLabels(shown);
            menuPanel.updateHandlePositions();
        } else  {
            GameState.getInstance().assets.resetFont(true );
            GameState.getInstance().assets.levelAssets.finishLoading();
            menuPanel.initActors();
            menuPanel.updateHandlePositions();
        }
    }

    public void setViewportSize(int width,int height) {
        this.viewport.update(width,height);
    }

    public void render(float delta) {

        if(!needsRender) {

            // Reset before capturing, so a later frame does not repeat the capture unless
            // configure runs again.
            needsRender = true;

            if(!redTint) {
                if (scaled) {
                    frameBuffer.getBuffer().begin();
                    Gdx.gl.glClearColor(0, 0, 1, 1);
                    // color buffer bit
                    Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                    act(delta);
                    draw();
                    // Ending with the viewport's screen rectangle restores the on-screen drawing
                    // area after the offscreen pass.
                    frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                    // The world goes back to the normal panel size, so the screen draw at the end
                    // of render uses the same world as BaseScreen.
                    viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0F);
                    viewport.apply();
                    frameBuffer.getBuffer().dispose();
                } else {
                    frameBuffer.getBuffer().begin();
                    Gdx.gl.glClearColor(0, 0, 0, 1);
                    Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                    // The panel is made interactive before the capture, and edit mode is turned
                    // back on only after the buffer has been drawn.
                    menuPanel.setInteractive(true);
                    act(delta);
                    draw();
                    frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                    viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0F);
                    viewport.apply();
                    menuPanel.setEditMode(true);
                    // The previous background is disposed before the buffer's colour texture
                    // replaces it; this buffer is not disposed here, because its texture is now in
                    // use.
                    GameState.getInstance().disposeBackground();
                    GameState.getInstance().setBackground(frameBuffer.getBuffer().getColorBufferTexture());
                    GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                    // Cleanup is deferred through switchPanelDelayed, so the buffer is released only when
                    // that callback runs.
                    GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GameState.getInstance().assets.unloadAll();
                            getMenu().applySkin(TextConstants.placeholder);
                            frameBuffer.release();
                            GameState.getInstance().soundPlayer.openPage(false, false, true, false);
                        }
                    });
                }

            } else {
                // The red capture is one-shot; the flag is cleared before drawing so later frames
                // skip this branch.
                redTint = false;
                frameBuffer.getBuffer().begin();
                Gdx.gl.glClearColor(1, 0, 0, 1);
                Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                act(delta);
                draw();
                frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0F);
                viewport.apply();
                frameBuffer.getBuffer().dispose();
            }
        } // vong lap render

        // Runs on every frame, so a capture frame calls act twice with the same delta, once into
        // the buffer and once to the screen.
        act(delta);
        draw();

    }


}
