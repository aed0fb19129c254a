/*
 * A GameView that wires the crop canvas and the editor overlay together and routes EditorListener
 * callbacks to them. Flip and rotation values go straight to the CanvasActor inside the
 * CropScreen. Crop-mode checks and crop-frame visibility go to the CropScreen, and each resize
 * goes to both screens.
 */
package app.editor2;

import app.core.ImageExporter;
import app.screen3.GameScreen;
import app.screen3.GameView;
import com.badlogic.gdx.graphics.Texture;
import game.core.GameState;
import app.buffer.FrameBuffer;
import photo.smile.comic.ninja.Anime;

public class EditorView extends GameView implements EditorListener {
    private final CropScreen canvas;
    private final EditorScreen overlay;

    public EditorView(GameScreen level, FrameBuffer buffer, Anime anime) {
        // Registered before the screens are built, because the EditorScreen constructor is passed
        // GameState's hudPanel, which must already be this view.
        GameState.getInstance().setHudPanel(this);
        canvas = new CropScreen(GameState.getInstance().controller, level);
        overlay = new EditorScreen(
                GameState.getInstance().controller,
                GameState.getInstance().hudPanel, anime) {};
    }

    public EditorScreen getOverlay() {
        return overlay;
    }

    @Override
    public void onToolChanged(int tool) {
    }

    @Override
    public void setFlipState(boolean flipX, boolean flipY) {
        // layout() calls setFlip(false, false) on this same texture, so a later layout replaces
        // these flags.
        canvas.getCanvas().getSceneTexture().setFlip(flipX, flipY);
    }

    @Override
    public void onZoomChanged(float rotateValue) {
        // The value is applied as the image's rotation in degrees, turning it about the centred
        // origin that layout sets.
        canvas.getCanvas().getScreenImage().setRotation(rotateValue);
    }

    @Override
    public boolean canApplyMode(int tool) {
        // The result is whatever the CropScreen reports for applying the given tool.
        return canvas.applyCropMode(tool);
    }

    @Override
    public void setEnabled(boolean enabled) {
        canvas.setCropFrameVisible(enabled);
    }

    /**
     * The main rendering pass.
     */
    @Override
    public void render(float delta) {
        // The canvas renders between the overlay's act() and draw() calls; keep this order.
        overlay.act();

        canvas.render(delta);

        overlay.draw();
    }

    @Override
    public void resize(int width, int height) {
        canvas.setViewportSize(width, height);
        overlay.setViewportSize(width, height);
    }

    public void setBackground(Texture background, boolean flip) {
        // The state is set before the texture swap, and replaceTexture runs layout, so the new
        // image is refitted and zoomScale recomputed before the main menu is activated.
        GameState.getInstance().animeState.setState(Anime.Ty.MENUCATBANDAU);
        canvas.getCanvas().replaceTexture(new com.badlogic.gdx.graphics.g2d.Sprite(background));
        overlay.getMainMenu().setActive(ImageExporter.scrollX, false);
    }

    public CropScreen getCanvas() {
        return canvas;
    }

}
