/*
 * Shows one splash image on a stage with an 800 by 800 fit viewport, fades the stage's root from
 * fully transparent to opaque over half a second, and then calls the subclass's onIntroDone once.
 * Each render clears to a fixed colour, advances the stage's actions by the frame time and draws
 * the stage. dispose frees nothing at once; it posts a runnable that re-posts itself until its
 * counter runs out, and only then disposes the stage and the texture.
 */
package app.screen3;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.Strings;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.Gdx;

public abstract class BaseScreen implements Screen {
    private final Viewport viewport = new FitViewport(800.0F, 800.0F);
    private final Stage stage = new Stage();
    private final Texture backgroundTexture;

    public BaseScreen() {
        stage.setViewport(viewport);
        backgroundTexture = new Texture(Strings.splashImageName);
        final Actor splashImage = new Image(backgroundTexture);
        backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Puts the image's centre at (0, 50) in world units, with its origin at that centre.
        splashImage.setPosition( -splashImage.getWidth() / 2, -splashImage.getHeight() / 2 + 50);
        splashImage.setOrigin(splashImage.getWidth() / 2, splashImage.getHeight() / 2);
        // alpha(0) hides the root before the first draw, so the image never shows at full opacity
        // first. The last action returns true, which ends the sequence, so onIntroDone fires only
        // once.
        stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.5f), Actions.delay(0f), new Action() {
            @Override
            public boolean act(final float delta) {
                onIntroDone();
                return true;
            }
        }));
        stage.addActor(splashImage);
        viewport.apply();
        Gdx.input.setCatchKey(4, true);
    }

    protected abstract void onIntroDone();

    private void clearScreen() {
        Gdx.gl.glClearColor(0.4f, 1f, 0.2f, 1);
        // color buffer bit
        Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
    }

    private void renderStage(final float interpolationAlpha) {
        stage.act(interpolationAlpha);
        stage.draw();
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
        Gdx.app.postRunnable(new Runnable() {
            // self holds this anonymous runnable so run can post it again.
            private final Runnable self = this;
            private int frames = 35;

            @Override
            public void run() {
                // Starting at 35, the counter lets the runnable re-post itself 35 times, and
                // disposal happens on its 36th run.
                if (frames-- > 0) {
                    Gdx.app.postRunnable(self);
                } else {
                    stage.dispose();
                    backgroundTexture.dispose();
                }
            }
        });
    }

    @Override
    public void resize(final int width, final int height) {
        viewport.update(width, height);
    }

    @Override
    public void render(final float delta) {
        clearScreen();

        renderStage(delta);
    }

}
