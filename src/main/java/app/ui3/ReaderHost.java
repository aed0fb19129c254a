/*
 * Connects a GameScreen host to a ReaderScreen by passing render and resize calls to the reader.
 * Each ReaderListener show method switches the host to a numbered panel and hands that panel the
 * texture of GameState's frame buffer. The constructor registers this object as GameState's sound
 * player, which is how the reader's export dialog reaches openPage here.
 */
package app.ui3;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.screen3.GameScreen;
import app.screen3.GameView;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public class ReaderHost extends GameView implements ReaderListener {
    public ReaderScreen reader;
    public GameScreen host;

    public ReaderHost(GameScreen host, Anime anime) {
        this.host = host;
        GameState.getInstance().setSoundPlayer(this);
        this.reader = new ReaderScreen(GameState.getInstance().controller, host);
    }

    private void resizeReader(int width, int height) {
        reader.resizeViewport(width, height);
    }

    @Override
    public void showTitle() {
        this.host.getRankPanel().setBackground(GameState.getInstance().frameBuffer.getTexture(), true);
        this.host.switchPanel(1);
    }

    @Override
    public void showShop() {
        this.host.switchPanel(6);
        this.host.getRewardPanel().startEditing(GameState.getInstance().frameBuffer.getTexture(), true);
    }

    @Override
    public void showGallery() {
        this.host.switchPanel(4);
        this.host.getTrophyPanel().enterMenu(GameState.getInstance().frameBuffer.getTexture(), true);
    }

    @Override
    public void showOptions() {
        this.host.switchPanel(3);
        this.host.getGamePanel().open(GameState.getInstance().frameBuffer.getTexture(), true);
    }

    @Override
    public void openPage(final boolean reusePage, final boolean flip, final boolean navigation, final boolean closeWhenDone) {
        // Deferred with runOnUiThread. loadPage itself only prepares state; the capture happens on
        // a later renderPage.
        GameState.getInstance().settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reader.loadPage(reusePage, flip, navigation, closeWhenDone);
            }
        });

    }

    @Override
    public void showHelp() {
        this.host.switchPanel(2);
        this.host.getSlotPanel().finishLoading(GameState.getInstance().frameBuffer.getTexture(), true);
    }

    @Override
    public void showCredits() {
        this.host.switchPanel(5);
        this.host.getAlbumPanel().showImage(GameState.getInstance().frameBuffer.getTexture(), true);
    }

    @Override
    public void showRanking() {
        this.host.switchPanel(7);
        this.host.getShopPanel().showTexture(GameState.getInstance().frameBuffer.getTexture(), true);
    }

    @Override
    public void render(float delta) {
        // Every frame goes through renderPage, which also performs any capture that loadPage has
        // set up.
        reader.renderPage(delta);
    }

    @Override
    public void resize(int width, int height) { resizeReader(width, height);

    }

    public void showImage(Texture texture, boolean fade) {
        // BANDAU_MENU is not one of the states in which PageZoomView's gestures act, so the page
        // cannot be panned or zoomed while it holds.
        GameState.getInstance().animeState.setState(Anime.Ty.BANDAU_MENU);
        // fade is forwarded as resetPages, so true also clears the page name list and restarts it
        // at its first name.
        this.reader.setPageRegion(new TextureRegion(texture), fade);
    }

    public ReaderScreen getReader() {
        return reader;
    }

}
