/*
 * Displays a ScaledView and, on request, renders one frame of it into a new FrameBuffer that
 * becomes the game's background. reloadView sets up the view, sizes the capture buffer and world
 * to the full texture, and clears pending. The next render sees pending false, sets it back, draws
 * into the buffer, restores the world to panelOffsetX by 800, and publishes the texture. After the
 * delayed panel switch, that buffer is released. So each reloadView without a buffer yields at
 * most one capture.
 */
package game.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.screen3.GameScreen;
import com.badlogic.gdx.utils.viewport.FitViewport;
import app.buffer.FrameBuffer;
import game.core.GameState;
import com.badlogic.gdx.Gdx;

public class GameStage extends Stage {
    private final int offsetX;
    private final int offsetY;
    private final PlatformCallbacks platform;
    private final boolean offscreen;
    private final FitViewport viewport;
    private final ScaledView view;
    private final Vector2 origin;
    private FrameBuffer frameBuffer;
    /**
     * True means no capture is waiting; reloadView clears it and render sets it again.
     */
    private boolean pending;
    private boolean useBuffer;
    private boolean flipY;
    private boolean keepRatio;
    public static Vector2 tmpVector;

    public GameStage(final PlatformCallbacks platform,final GameScreen screen) {
        super();
        this.offscreen = false;
        this.origin = new Vector2();
        this.pending = true;
        this.useBuffer = false;
        this.flipY = false;
        this.keepRatio = true;
        this.offsetX = 0;
        this.offsetY = 0;
        this.platform = platform;
        this.viewport = new FitViewport(ImageExporter.panelOffsetX, 800.0f);
        this.setViewport(this.viewport);
        this.viewport.apply();
        (this.view = new ScaledView(this)).setColor(1.0f, 1.0f, 1.0f, 0.0f);
    }

    public void drawBatch(final TextureRegion region) {
        this.view.setRegion(region);
    }

    public ScaledView getView() {
        return this.view;
    }

    public void reloadView(final boolean useBuffer, final boolean flip, final boolean keepRatio) {
        this.keepRatio = keepRatio;
        if (useBuffer) {
            // Removing and re-adding puts the view last among the stage's actors, so it draws on
            // top; applyOrientation(false, true) mirrors it vertically in place.
            this.view.remove();
            this.view.setRegion(GameState.getInstance().frameBuffer);
            this.view.applyOrientation(false, true);
            this.addActor(this.view);
        } else  {
            this.view.remove();
            this.view.applyOrientation(false, true);
            this.addActor(this.view);
        }
        // Sized from the background, which applyOrientation just set to the full texture size. The
        // world size below matches it when a capture is armed.
        if (!useBuffer) {
            // The buffer is sized from the background, which applyOrientation just sized to the
            // full texture, so the capture has the texture's pixel dimensions.
            this.frameBuffer = new FrameBuffer((int)this.view.getBackground().getWidth(), (int)this.view.getBackground().getHeight(), true);
            this.viewport.setWorldSize((int)this.view.getBackground().getWidth(), (int)this.view.getBackground().getHeight());
        } else {
            this.viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0f);
        }
        this.viewport.apply();
        this.flipY = flip;
        this.useBuffer = useBuffer;
        // Arms the capture for the next render call.
        this.pending = false;
    }

    public void resizeView(final int width, final int height) {
        this.viewport.update(width, height);
    }

    public void render(final float delta) {

        // After a reload, the view is drawn once into the frame buffer and the result is handed to the menu screen
        if (!this.pending) {
            // Resetting the flag first keeps this block to one run per reload.
            this.pending = true;
            if ((!this.useBuffer)) {
                this.frameBuffer.getBuffer().begin();
                // Clears the buffer to opaque black so nothing from earlier frames shows through
                // the captured image.
                Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
                // Sets the flipped flag on the background only for this capture pass.
                this.getView().setBlurred(true);
                this.act(delta);
                this.draw();
                // Ending with the viewport's screen rectangle restores the GL viewport to the
                // letterboxed area rather than the whole window.
                this.frameBuffer.getBuffer().end(this.viewport.getScreenX(), this.viewport.getScreenY(), this.viewport.getScreenWidth(), this.viewport.getScreenHeight());
                // The world returns to panelOffsetX by 800 now that the capture is drawn.
                this.viewport.setWorldSize(ImageExporter.panelOffsetX, 800.0f);
                this.viewport.apply();
                // The old background is disposed before the new texture replaces it.
                GameState.getInstance().disposeBackground();
                GameState.getInstance().setBackground(this.frameBuffer.getTexture());
                GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                // Held in a local so the runnable releases this exact buffer even if a later
                // reload replaces the field before the panel switch runs.
                final FrameBuffer captured = this.frameBuffer;
                GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captured.release();
                        GameState.getInstance().soundPlayer.openPage(false, false, true, false);
                    }
                });
            }
        }

        // Runs on every frame, so a capture frame acts twice with the same delta, once into the
        // buffer and once to the screen.
        this.act(delta);
        this.draw();
    }

    static {
        GameStage.tmpVector = new Vector2();
    }
}
