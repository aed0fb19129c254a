package app.screen;

import com.badlogic.gdx.graphics.Texture;

import game.core.GameState;
import photo.smile.comic.ninja.Anime;
import app.buffer.FrameBuffer;
import app.core.ImageExporter;
import app.screen3.GameView;

public class GameScreen extends GameView implements GameListener {

    public ZoomScreen toolbar;
    public BaseMenuScreen bottomBar;

    public GameScreen(app.screen3.GameScreen screen3, FrameBuffer controller, Anime anime) {
        GameState.getInstance().setRenderer(this);

        toolbar = new ZoomScreen(GameState.getInstance().controller, screen3, controller);
        bottomBar = new BaseMenuScreen(GameState.getInstance().settings, anime, this) {

        };
    }

    private void layoutViews(int width, int height) {
        toolbar.resizeViewport(width, height);
        bottomBar.resize(width, height);
    }

    public ZoomScreen getToolbar() {
        return toolbar;
    }

    public BaseMenuScreen getBottomBar() {
        return bottomBar;
    }

    @Override
    public void setLevel(int current) {
        // The static default is written before the canvas is updated, so every reader of Defaults
        // sees the new level.
        Defaults.defaultSize = current;
        toolbar.getCanvas().zoomTo(current);
    }

    @Override
    public void enableInput() {
        toolbar.getCanvas().getOverlay().flush(true);
    }

    @Override
    public void resetCamera() {
        // setTint runs first because it sets the level slider to 1 and tints the next button; the
        // two lines after it then override both (black, level 0: the brush erases), so moving them
        // above this call would undo the reset.
        setTint(0,0,0, true);
        bottomBar.getScreenFlow().getMainPanel().setButtonColor(0,0,0);
        bottomBar.flowBase.slider.setValue(0);
    }

    @Override
    public void setDrawEnabled(boolean visible) {
        toolbar.setDrawEnabled(visible);

    }

    @Override
    public void dispose() {
        try {
            // Each shutdown step has its own try so a failure in the transition still lets the
            // tweener be released and the canvas layer clear; errors are only printed.
            if (GameState.getInstance().transition != null) GameState.getInstance().transition.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (GameState.getInstance().tweener != null) GameState.getInstance().tweener.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        toolbar.getCanvas().getOverlay().release();
        toolbar.getCanvas().getCanvas().setEnabled(false);
    }

    @Override
    public void setTint(float r, float g, float b, boolean selected) {
        toolbar.getCanvas().getOverlay().setTint(r, g, b, selected);
        bottomBar.flowBase.slider.setValue(1);
        // The next button shows the brush colour.
        bottomBar.getScreenFlow().getMainPanel().setButtonColor(r,g,b);
    }

    @Override
    public void hideAll() {
        toolbar.setPreviewMode(false, false, false);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {

    }

    @Override
    public void setScale(float scale, boolean smooth) {
        toolbar.getCanvas().getOverlay().setBlurScale(scale, smooth);
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void setFrame(int frame) {
        toolbar.getCanvas().getOverlay().setOutlineMode(frame);
        bottomBar.getScreenFlow().getSidePanel().getOverlayPanel().selectOverlay(frame);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void render(float delta) {
        // The toolbar is rendered between the bottom bar's act and draw, so this order must stay.
        bottomBar.act();
        toolbar.render(delta);
        bottomBar.draw();
    }

    @Override
    public void resize(int width, int height) {
        layoutViews(width, height);
    }


    public void showTexture(Texture t, boolean formatAsPremium){
        ImageExporter.isPremium = true;

        // The anime state becomes TOC_DRAW before the view is set up and scrolled.
        GameState.getInstance().animeState.setState(Anime.Ty.TOC_DRAW);

        setupView();

        bottomBar.getScreenFlow().show(app.core.ImageExporter.scrollX, false);
    }

    public void setupView() {
        toolbar.setTexture(GameState.getInstance().frameBuffer);

        GameState.getInstance().settings.setLoading(false);

        // The tint call also makes the bottom bar content fully opaque.
        setLevel(50);
        setTint(1,0, 0, true);
    }
}
