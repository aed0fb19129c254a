/*
 * Owns a GameStage and an AnimeMenu and routes the ScreenHooks calls to them. Touches go to the
 * transition dialog's sliders. Alpha and colour calls set parameters on the view's shaded
 * background. hideView arms a frame-buffer capture. Each frame the menu acts first, then the game
 * stage acts and draws, and the menu draws last, on top.
 */
package game.screen;

import com.badlogic.gdx.graphics.Texture;

import app.core.ImageExporter;
import app.screen3.GameScreen;
import app.screen3.GameView;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public class ShaderScreen extends GameView implements ScreenHooks {
    private final GameStage gameView;
    private final AnimeMenu menu;

    public ShaderScreen(final GameScreen screen, final Anime animeData) {
        // This must run before the menu is built, because the menu takes GameState's timer as its
        // listener and so receives this screen.
        GameState.getInstance().setTimer(this);
        this.gameView = new GameStage(GameState.getInstance().controller, screen);
        this.menu = new AnimeMenu(GameState.getInstance().controller, GameState.getInstance().timer, animeData) {
        };
    }

    private void resizeAll(final int width, final int height) {
        this.gameView.resizeView(width, height);
        this.menu.resize(width, height);
    }

    public GameStage getGameView() {
        return this.gameView;
    }

    public AnimeMenu getMenu() {
        return this.menu;
    }

    @Override
    public void hideView() {
        // With no buffer, the next render captures the view into a fresh frame buffer.
        this.gameView.reloadView(false, false, false);
    }

    @Override
    public void onTouch(final int button, final int X, final int Y) {
        this.menu.transition.getDialog().setSliderValues(button, X, Y);
    }

    @Override
    public void setAlphaAt(final int index, final float alpha) {
        // The index picks the shader's texture slot, and the alpha is passed on as its x offset.
        this.getGameView().getView().getBackground().setTexIndex(index);
        this.getGameView().getView().getBackground().setOffsetX(alpha);
    }

    @Override
    public void setColor(final float a, final float b, final float c) {
        this.getGameView().getView().getBackground().setScaleFactor(a);
        this.getGameView().getView().getBackground().setHueShift(b);
        this.getGameView().getView().getBackground().setSaturation(c);
    }

    @Override
    public void render(final float delta) {
        // Stage.act() without an argument uses the frame delta, capped at 1/30 second.
        this.menu.act();
        this.gameView.render(delta);
        this.menu.draw();
    }

    @Override
    public void resize(final int width, final int height) {
        this.resizeAll(width, height);
    }

    public void enterMenu(final Texture texture, final boolean animated) {
        ImageExporter.isPremium = true;
        GameState.getInstance().animeState.setState(Anime.Ty.SHADER_MENU);
        this.clearStages();
        this.menu.transition.panel.setHidden(ImageExporter.scrollX, false);
    }

    public void clearStages() {
        this.menu.transition.getDialog().resetSliders();
        this.menu.transition.getNames().setActive(true);
        // Points the view back at the shared frame buffer, which also re-runs its layout.
        this.gameView.drawBatch(GameState.getInstance().frameBuffer);
        GameState.getInstance().settings.setLoading(false);
    }
}
