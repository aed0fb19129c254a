/*
 * Shows a centered loading label on a fixed 800x800 stage and runs timed work through scene2d
 * actions queued on that label. The constructor builds the stage and the label from the shared
 * asset registry. render clears the screen and acts the stage, which counts down the queued delays
 * and fires them. Callers choose one of three sequences: showLoading steps through five dot stages
 * while reloading the edit screen and then switches to the main screen, showWithTasks runs two
 * callbacks at short intervals, and showWithTask runs one. None of them advance unless this
 * screen's render is being called.
 */
package app.screen3;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.PlatformCallbacks;
import app.core.Strings;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import game.core.AssetRegistry;
import game.core.GameState;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import photo.smile.comic.ninja.Anime;

/**
 * شاشة تحميل بسيطة تعرض رسالة تحميل مع نقاط متحركة.
 */
public class LoadingScreen implements Screen {

    /**
     * Holds the label and every action queued on it; it is disposed in dispose.
     */
    private final Stage stage;
    private final com.badlogic.gdx.utils.viewport.Viewport viewport;
    private final Label label;
    /**
     * Only showLoading uses this, for its interstitial step.
     */
    private final PlatformCallbacks router;
    private final AssetRegistry assets;
    /**
     * Gives showLoading access to the edit screen and the main screen.
     */
    private final Anime anime;


    /**
     * The skin at assets.skinPath must already be loaded, because the label fetches it with
     * AssetManager.get, which throws for an asset that is not loaded.
     */
    public LoadingScreen(Anime anime, PlatformCallbacks router, AssetRegistry assets) {
        this.assets = assets;
        this.anime = anime;
        this.router = router;
        // viewport بحجم ثابت 800x800
        this.viewport = new com.badlogic.gdx.utils.viewport.FitViewport(800f, 800f);

        // The Stage's default viewport is replaced right away. The FitViewport's new camera sits
        // at (0,0) and is never recentered, so the visible world runs from -400 to 400 on both
        // axes.
        this.stage = new Stage();
        stage.setViewport(viewport);

        // Starts with five dots, the same text the last step of showLoading leaves on screen.
        label = new Label(Strings.loadingMessage + ".....",
                assets.manager.get(assets.skinPath, Skin.class));


        // ضع النص في المركز (origin center)
        label.setPosition(-label.getWidth() / 2, -label.getHeight() / 2);
        // With the origin at the label's middle, any scale or rotation pivots on its center.
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);

        stage.addActor(label);

        // طبق الـ viewport حالياً
        viewport.apply();

        // Key code 4 is libGDX's Keys.BACK. Catching it stops the system from acting on the back
        // key; the flag is not reset anywhere in this class.
        Gdx.input.setCatchKey(4, true);
    }

    /** مسح الشاشة */
    private void clearScreen() {
        // Clears to a dark grey each frame before the stage draws over it.
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
        Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT);
    }

    /** تحديث ورسم المشهد */
    private void renderStage(float delta) {
        // act runs before draw, so a text change made by a firing action shows up in the same
        // frame.
        stage.act(delta);
        stage.draw();
    }

    /* ============================
       Screen lifecycle
       ============================ */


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
        // Only the stage is disposed. The skin came from the asset manager and is left for it to
        // release.
        stage.dispose();
    }

    /**
     * The world size stays 800x800 and is refit to the new window. Without centering, (0,0) stays
     * at the middle of the screen.
     */
    @Override
    public void resize(int width, int height) {
        // تحديث الـ viewport بالحجم الجديد
        viewport.update(width, height);
    }

    /**
     * يعرض نقاط التحميل على مراحل، ثم يشغل onMiddle وبعدها onFinish.
     */
    public void showWithTasks(final Runnable onMiddle, final Runnable onFinish) {

        // Each delay starts when the previous step ends. Step one fires at 0.25 s after the call,
        // step two at about 0.40 s and step three at about 0.55 s.
        SequenceAction loadingSeq = new SequenceAction(
                Actions.delay(0.25f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(Strings.loadingMessage + ".");

                        // When val is above 6 an interstitial is tried; if none is shown, the
                        // More Apps dialog (1000) opens instead.
                        int val = com.badlogic.gdx.math.MathUtils.random(10);
                        // MathUtils.random(10) is inclusive and gives 11 values, of which 7 to 10
                        // pass, so about 4 runs in 11 try. Short-circuiting means showInterstitial
                        // is never called when val is 6 or less.
                        if(val > 6 && !GameState.getInstance().controller.showInterstitial()) {
                            GameState.getInstance().controller.onModeChanged(1000);
                        }

                        return true;
                    }
                }),
                Actions.delay(0.15f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(Strings.loadingMessage + "..");
                        // The two-dot text is set before onMiddle runs, both in the same frame.
                        onMiddle.run();
                        return true;
                    }
                }),
                Actions.delay(0.15f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(Strings.loadingMessage + "...");
                        // onFinish is the last step; nothing in this sequence runs after it.
                        onFinish.run();
                        return true;
                    }
                })
        );

        // The sequence sits on the label and runs alongside any other actions already queued
        // there.
        label.addAction(loadingSeq);
    }

    /**
     * Five steps, each half a second apart. One dot at 0.5 s. Two dots plus the edit screen reload
     * at 1.0 s. Grid hidden at 1.5 s. Interstitial at 2.0 s. Five dots at 2.5 s. After the last
     * step, the main screen is shown.
     */
    public void showLoading() {
        // مراحل التحميل
        SequenceAction loadingLoop = new SequenceAction(
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(Strings.loadingMessage + ".");
                        return true;
                    }
                }),
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(Strings.loadingMessage + "..");
                        GameState.getInstance().frameBuffer.getTexture().dispose();
                        anime.getEditScreen().load();

                        return true;
                    }
                }),

                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The banner is hidden one step before router.showInterstitial runs.
                        GameState.getInstance().controller.setGridVisible(false);

                        label.setText(Strings.loadingMessage + "...");

                        return true;
                    }
                }),


                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        router.showInterstitial();

                        label.setText(Strings.loadingMessage + "....");

                        return true;
                    }
                }),

                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(Strings.loadingMessage + ".....");
                        return true;
                    }
                })
        );

        // The menu atlases are reloaded and the main screen shown only after all five dot steps have
        // run.
        label.addAction(Actions.sequence(
                Actions.repeat(1, loadingLoop),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        anime.getMainScreen().reloadTextures();

                        anime.showMainScreen();
                        return true;
                    }
                }
        ));
    }

    /**
     * Besides drawing, this is the only place the stage acts, so the loading steps advance only
     * while render is called.
     */
    @Override
    public void render(float delta) {
        clearScreen();
        renderStage(delta);
    }


    /**
     * One step after 0.5 s sets three dots and runs next. Each call adds its own action to the
     * label, so repeated calls run side by side, each with its own timer.
     */
    public void showWithTask (final Runnable next) {

        label.addAction(Actions.delay(0.5f, new Action() {
            @Override
            public boolean act(float delta) {
                label.setText(Strings.loadingMessage + "...");

                next.run();

                return true;
            }
        }));
    }
}
