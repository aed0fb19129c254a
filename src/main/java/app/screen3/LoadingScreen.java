package app.screen3;

import app.action.Actions;
import app.core.PlatformCallbacks;
import app.core.Strings;

import app.action.n_2;

import app.action.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import game.core.AssetRegistry;
import game.core.GameState;

import input.Gdx;
import input.Screen;

import photo.smile.comic.ninja.Anime;

/**
 * شاشة تحميل بسيطة تعرض رسالة تحميل مع نقاط متحركة.
 */
public class LoadingScreen implements Screen {

    private final Stage stage;
    private final h2.c_2 viewport;
    private final Label label;
    private final PlatformCallbacks router;
    private final AssetRegistry assets;
    private final Anime anime;


    /**
     * Expects the skin at assets.skinPath to be loaded already, since the label is built from it
     * here.
     */
    public LoadingScreen(Anime anime, PlatformCallbacks router, AssetRegistry assets) {
        this.assets = assets;
        this.anime = anime;
        this.router = router;
        // viewport بحجم ثابت 800x800
        this.viewport = new h2.a_2(800f, 800f);

        this.stage = new Stage();
        stage.C0(viewport);

        // Starts with five dots, the same text the last step of runExitSequence leaves on screen.
        label = new Label(Strings.loadingMessage + ".....",
                assets.assetManager.w(assets.skinPath, Skin.class));


        // ضع النص في المركز (origin center)
        label.setPosition(-label.getWidth() / 2, -label.getHeight() / 2);
        // Origin at the label's own centre, e.g. a 200x40 label gets origin (100, 20), so
        // transforms pivot on the point placed at (0, 0).
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);

        stage.Y(label);

        // طبق الـ viewport حالياً
        viewport.a();

        Gdx.d.a(4, true);
    }

    /** مسح الشاشة */
    private void clearScreen() {
        Gdx.g.e(0.1f, 0.1f, 0.1f, 1f);
        // 16384 = GL_COLOR_BUFFER_BIT
        Gdx.g.p0(16384);
    }

    /** تحديث ورسم المشهد */
    private void renderStage(float delta) {
        stage.u(delta);
        stage.i0();
    }

    /* ============================
       Screen lifecycle
       ============================ */


    @Override
    public void U() {
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void dispose() {
        // Only the stage is disposed here; the skin belongs to the asset manager.
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // تحديث الـ viewport بالحجم الجديد
        viewport.p(width, height);
    }

    /**
     * يعرض نقاط التحميل على مراحل، ثم يشغل onMiddle وبعدها onFinish.
     */
    public void runLoadingThen(final Runnable onMiddle, final Runnable onFinish) {

        // Three steps in order: one dot, then two dots and onMiddle, then three dots and onFinish.
        // Each act returns true on its first call. A null runnable throws inside the stage update.
        n_2 loadingSeq = new n_2(
                Actions.g(0.25f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.j(Strings.loadingMessage + ".");

                        // Coins are added only when val is above 6 and the bonus is not claimed.
                        // Nothing here marks it claimed, so each call to runLoadingThen can add
                        // 1000 again.
                        int val = a2.f_2.h(10);
                        if(val > 6 && !GameState.getInstance().controller.isBonusClaimed()) {
                            GameState.getInstance().controller.addCoins(1000);
                        }

                        return true;
                    }
                }),
                Actions.g(0.15f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.j(Strings.loadingMessage + "..");
                        onMiddle.run();
                        return true;
                    }
                }),
                Actions.g(0.15f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.j(Strings.loadingMessage + "...");
                        onFinish.run();
                        return true;
                    }
                })
        );

        label.addAction(loadingSeq);
    }

    public void runExitSequence() {
        // مراحل التحميل
        n_2 loadingLoop = new n_2(
                Actions.g(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.j(Strings.loadingMessage + ".");
                        return true;
                    }
                }),
                Actions.g(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.j(Strings.loadingMessage + "..");
                        // The shared frame buffer texture is disposed before the edit screen
                        // loads, in the two-dot step.
                        GameState.getInstance().frameBuffer.getTexture().dispose();
                        anime.getEditScreen().load();

                        return true;
                    }
                }),

                Actions.g(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Controls are turned off one step before router.onLoadingProgress runs.
                        GameState.getInstance().controller.setControlsEnabled(false);

                        label.j(Strings.loadingMessage + "...");

                        return true;
                    }
                }),


                Actions.g(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        router.onLoadingProgress();

                        label.j(Strings.loadingMessage + "....");

                        return true;
                    }
                }),

                Actions.g(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.j(Strings.loadingMessage + ".....");
                        return true;
                    }
                })
        );

        // The overlay is dismissed and onLoadingFinished called only after all five dot steps have
        // run.
        label.addAction(Actions.w(
                Actions.repeat(1, loadingLoop),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        anime.getOverlay().dismiss();

                        anime.onLoadingFinished();
                        return true;
                    }
                }
        ));
    }

    @Override
    public void render(float delta) {
        // Clears before drawing so the previous frame does not show under the label.
        clearScreen();
        renderStage(delta);
    }


    public void runDotsThen (final Runnable next) {

        // Shows three dots and runs next once, on the stage update.
        label.addAction(Actions.g(0.5f, new Action() {
            @Override
            public boolean act(float delta) {
                label.j(Strings.loadingMessage + "...");

                next.run();

                return true;
            }
        }));
    }
}
