/*
 * Screen that draws an OverlayStage holding the ZoomView picture and, above it, the ExitDialog
 * stage with its pager. It also serves as the OverlayListener that other code reaches through
 * GameState's actorLayer. prepare sets the menu state, loads the frame buffer into the view and
 * turns hud input off. show makes the stage capture its picture on the next render, and dismiss
 * resets the galleries and turns input back on.
 */
package app.overlay;

import app.core.ImageExporter;
import app.screen3.GameScreen;
import app.screen3.GameView;
import com.badlogic.gdx.graphics.Texture;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;
import app.buffer.FrameBuffer;

public class OverlayScreen extends GameView implements OverlayListener {

    private final OverlayStage stage;
    private final ExitDialog dialog;

    public OverlayScreen(GameScreen game, FrameBuffer buffer, Anime anime) {
        // Registered first because the ExitDialog below receives actorLayer and must get this
        // screen.
        GameState.getInstance().setActorLayer(this);
        stage = new OverlayStage(GameState.getInstance().controller, game);
        dialog = new ExitDialog(GameState.getInstance().controller, GameState.getInstance().actorLayer, anime) {

        };
    }

    private void resizeChildren(int width, int height) {
        stage.resize(width, height);
        dialog.resize(width, height);
    }

    public OverlayStage getStage() {
        return stage;
    }

    public ExitDialog getDialog() {
        return dialog;
    }

    @Override
    public void loadTexture(String id,int index, float volumePercent) {
        stage.setTexture(id,index);
        // Percent arrives as a fraction and the slider takes 0 to 100; for example, 0.35 becomes
        // 35.
        dialog.getPager().volumePanel.volumeSlider.setValue(volumePercent * 100);
    }

    @Override
    public void show() {
        // animateIn false selects the capture branch of OverlayStage.render on the next frame.
        stage.configure(false, false, false);
    }

    @Override
    public void fadeView(float alpha) {
        stage.setAlpha(alpha);
    }

    @Override
    public void refreshLayout() {
        stage.getView().updateLayout();
    }

    @Override
    public void render(float delta) {
        // The stage renders between dialog.act() and dialog.draw(); keep this order.
        dialog.act();
        stage.render(delta);
        dialog.draw();
    }

    @Override
    public void resize(int width, int height) {
        resizeChildren(width, height);
    }

    @Override
    public void dismiss() {
        // Resetting both galleries releases their cached thumbnails and marks them unloaded, so
        // they load again when the gallery is next shown.
        dialog.getPager().getSettings().resetTabs();
        dialog.getPager().getSettings().setActive(true);
        GameState.getInstance().settings.setInteractive(true);
    }

    public void open(Texture texture, boolean isSeasonBlock) {
        ImageExporter.isPremium = true;
        prepare();
        dialog.getPager().menu.setHidden(ImageExporter.scrollX, false);
    }

    public void prepare() {
        GameState.getInstance().animeState.setState(Anime.Ty.OVERLAY_MENU);

        // OverlayStage's draw(Sprite) overload, not Stage.draw: it sets the back image from the
        // frame buffer and removes the front image from the view.
        stage.draw(GameState.getInstance().frameBuffer);

        stage.getView().getBackImage().setDebug(true);

        // The hud's input stays off while the panel is open. dismiss turns it back on.
        GameState.getInstance().settings.setInteractive(false);
    }
}
