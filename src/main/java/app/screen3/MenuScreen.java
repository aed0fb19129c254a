/*
 * Builds the menu stage from the shared skin and atlas: a three-slot top panel (Help, a rate image
 * and a share label), a bottom bar, a title bar that fades, and a rotating wait spinner.
 * Everything is placed in world coordinates centered on (0,0). The panel slides between its shown
 * spot, just under the upper edge at y=400, and a hidden spot above it, where it is detached. All
 * four tap handlers check the instance flag inputEnabled and the static ImageExporter.busy before
 * doing anything. After a tap, a handler flashes its widget or waits, then calls the router. Help
 * and the pulsing button send a mode code picked from the anime state; rate and share enable the
 * camera and the flash.
 */
package app.screen3;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.core.GameState;
import game.core.OptionsStore;

import photo.smile.comic.ninja.Anime;

public class MenuScreen extends Stage  implements com.badlogic.gdx.InputProcessor {
    /**
     * Top strip holding the three slots. It is detached and reattached, never rebuilt, when it
     * slides away and back.
     */
    private Table panel;
    /**
     * White image that pulses; it is stacked over the Help label in the header.
     */
    private Image button;
    /**
     * Strip parked below the view at y=-500 until a slide raises it.
     */
    private Table bottomBar;
    /**
     * Holds the sound option that decides whether the pulsing button is added and is turned off by
     * that button's handler.
     */
    private OptionsStore optionsStore;
    /**
     * Only on stage during playTitleThen, and fully transparent until then.
     */
    private final Table titleBar;
    /**
     * Added and removed by setSpinnerVisible; its rotation runs from construction onward.
     */
    private final Image spinner;

    private final Anime anime;
    private final PlatformCallbacks router;
    private final com.badlogic.gdx.utils.viewport.FitViewport viewport;
    /**
     * A Stack lets the pulsing button lie over the Help label in the same cell.
     */
    private com.badlogic.gdx.scenes.scene2d.ui.Stack header;

    /**
     * The skin at skinPath and the atlas at atlasPath must already be loaded, since every widget
     * here fetches them with AssetManager.get.
     */
    public MenuScreen(PlatformCallbacks router, Anime anime) {

        this.anime = anime;
        this.router = router;

        // The world is panelOffsetX wide and 800 high. The camera stays at (0,0), so y runs from
        // -400 to 400 and x from -panelOffsetX/2 to panelOffsetX/2.
        this.viewport = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800f);

        setViewport(viewport);

        buildMainPanel();

        buildBottomBar();

        titleBar = new Table(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        titleBar.setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        // The bar is half the world width, centered horizontally, with its bottom at y=250.
        titleBar.setSize(ImageExporter.panelOffsetX / 2, 100);
        titleBar.setPosition(-titleBar.getWidth() / 2, 250);

        titleBar.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener());

        titleBar.add(new Label(Strings.settingLabel, GameState.getInstance().assets
                .manager.get(GameState.getInstance().assets.skinPath, Skin.class)));


        // Starts invisible; playTitleThen makes it opaque at once.
        titleBar.setColor(1, 1, 1, 0);


        spinner = new Image(GameState.getInstance().assets
                .manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait"));
        spinner.setSize(100, 100);
        // Centered on (0,0), with the origin at its middle so rotateBy spins it in place.
        spinner.setPosition(-spinner.getWidth() / 2, -spinner.getHeight() / 2);
        spinner.setOrigin(spinner.getWidth() / 2, spinner.getHeight() / 2);

        // One full turn every half second, forever. It only shows while attached through
        // setSpinnerVisible.
        spinner.addAction(Actions.forever(Actions.rotateBy(360, 0.5f)));


        viewport.apply();

    }

    /**
     * Shared gate for the four tap handlers. Help, rate and share clear it while their flash plays
     * and set it again at the end; the hide slides clear it and do not restore it.
     */
    private boolean inputEnabled = true;
    /**
     * Cancels the touch-down on whatever actor it is on. It is taken off the capture side in
     * attachPanel and at the end of the hide slides.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * Moves the bar over dimAlpha seconds to y=-400, so its bottom meets the lower edge of the
     * view, up from its starting y of -500.
     */
    private void hideBottomBar() {
        bottomBar.addAction(Actions.sequence(Actions.moveTo(bottomBar.getX(), -400, ImageExporter.dimAlpha, Interpolation.pow2Out)));
    }

    /**
     * Stops any slide still running and drops the capture blocker before adding the panel. Adding
     * an actor that already has a parent moves it, so re-adding to the same stage only brings it
     * to the top of the draw order.
     */
    public void attachPanel(Stage parent) {
        panel.clearActions();
        removeCaptureListener(touchBlocker);
        parent.addActor(panel);
    }

    /**
     * The panel leaves whatever parent holds it. Its remaining actions stay on it and resume if it
     * is attached again.
     */
    public void detachPanel(Stage parent) {
        panel.remove();
    }

    /**
     * true hides the panel: input goes off, the bar goes back to -500, and the panel rises to 405,
     * just past the upper edge at 400, then is detached. false shows it: the panel is reattached,
     * the bar is raised, and the panel slides down to 400 - buttonWidth so its top meets the upper
     * edge, after which input is enabled again.
     */
    public void setPanelVisible(boolean visible) {
        // إخفاء اللوحة
        if (visible) {
            inputEnabled = false;
            panel.clearActions();
            bottomBar.addAction(Actions.sequence(
                    Actions.moveTo(bottomBar.getX(), -500, ImageExporter.dimAlpha, Interpolation.pow2Out),
                    Actions.removeListener(touchBlocker, true)
            ));

            panel.addAction(Actions.sequence(
                    Actions.moveTo(panel.getX(), 405, ImageExporter.dimAlpha, Interpolation.pow2Out), // ← مكان غير ظاهر
                    Actions.removeListener(touchBlocker, true),
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            detachPanel(MenuScreen.this);
                            return true;
                        }
                    }
            ));
        }
        // إظهار اللوحة
        else {
            attachPanel(this);
            hideBottomBar();
            panel.addAction(Actions.sequence(
                    Actions.moveTo(panel.getX(), 400 - ImageExporter.buttonWidth, ImageExporter.dimAlpha, Interpolation.pow2Out), // ← مكان ظاهر
                    new Action() {
                        @Override
                        public boolean act(float delta) {
                            inputEnabled = true;

                            return true;
                        }
                    }
            ));
        }
    }

    /**
     * The panel does the same rise and detach as setPanelVisible(true), but the bar goes to -400
     * through hideBottomBar rather than -500. Input stays off until setInputEnabled or a later
     * show turns it back on.
     */
    public void closePanel() {
        inputEnabled = false;
        panel.clearActions();
        hideBottomBar();
        // حركة الإغلاق ثم فصل اللوحة
        panel.addAction(Actions.sequence(
                Actions.moveTo(panel.getX(), 405, ImageExporter.dimAlpha, Interpolation.pow2Out), // ← مكان غير ظاهر
                Actions.removeListener(touchBlocker, true),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        detachPanel(MenuScreen.this);

                        return true;
                    }
                }));

    }

    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /**
     * Adding the spinner again while it is attached only moves it to the top of the draw order.
     */
    public void setSpinnerVisible(boolean b) {
        if (b) addActor(spinner);
        else spinner.remove();
    }

    /**
     * Sets the static busy flag, which makes every menu tap handler ignore taps. The bar turns
     * opaque at once, next runs, the bar fades over 0.2 s, then it is removed and busy is cleared.
     */
    public void playTitleThen(final Runnable next) {
        ImageExporter.busy = true;
        // Drops any unfinished fade from an earlier call, whose last step would otherwise clear
        // busy while this call is still running.
        titleBar.clearActions();
        addActor(titleBar);
        titleBar.addAction(Actions.sequence(
                Actions.alpha(1f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // next runs after the bar is opaque and before the fade starts.
                        next.run();
                        return true;
                    }
                },
                Actions.fadeOut(0.2f, Interpolation.fade),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        titleBar.remove();
                        ImageExporter.busy = false;
                        return true;
                    }
                }
        ));
    }


    /**
     * Three cells, each panelOffsetX/3 wide: the Help stack, the rate image (15 shorter) and the
     * share label. The panel starts attached, in its shown spot.
     */
    public void buildMainPanel() {

        panel = new Table(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        panel.setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("default-pane"));
        panel.setSize(ImageExporter.panelOffsetX, ImageExporter.buttonWidth);
        // Top edge at y=400, the upper edge of the view.
        panel.setPosition(-panel.getWidth() / 2, 400 - ImageExporter.buttonWidth);

        button = new Image(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        button.setSize(ImageExporter.panelOffsetX / 3, ImageExporter.buttonWidth);

        // Each cycle snaps to transparent, then fades back in over 0.5 s with pow5In, forever.
        button.addAction(Actions.forever(Actions.sequence(Actions.alpha(0), Actions.alpha(1, 0.5f, Interpolation.pow5In))));

        Label helpLabel = new Label(Strings.helpLabel, GameState.getInstance().assets
                .manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        Image rateButton = new Image(GameState.getInstance().assets
                .manager.get(GameState.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("rate"));

        Label shareLabel = new Label(Strings.shareLabel, GameState.getInstance().assets
                .manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        header = new com.badlogic.gdx.scenes.scene2d.ui.Stack();
        header.add(helpLabel);

        optionsStore = new OptionsStore();

        // The vibration flag starts from the stored sound option. While it is on, the pulsing
        // button covers Help; the button handler turns both off together.
        ImageExporter.vibrationEnabled = optionsStore.isSoundEnabled();
        if (ImageExporter.vibrationEnabled) header.add(button);

        // fillX stretches the region to the cell width and keeps its aspect; align 1 is
        // Align.center.
        rateButton.setScaling(Scaling.fillX);

        rateButton.setAlign(1);


        shareLabel.setAlignment(1); // محاذاة النص داخل الليبل

        helpLabel.setAlignment(1); // محاذاة النص داخل الليبل

// ربط الأحداث
        helpLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A blocked tap is still passed to ClickListener.touchDown and its result
                // returned, but no flash or mode change happens.
                if (!inputEnabled || ImageExporter.busy) return super.touchDown(event, x, y, pointer, button);

                // Stays off for the 0.2 s flash; the last step turns it back on after the mode is
                // sent.
                inputEnabled = false;

                helpLabel.addAction(Actions.sequence(
                        Actions.color(Color.SCARLET, 0.1f),
                        Actions.color(Color.WHITE, 0.1f),


                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        // Picks the mode code from the anime state. A or
                                        // THOAICHON3 gives 1, C1 gives 2, C2 gives 3, CBA1 or CBA2
                                        // gives 6, and any other state gives 5.
                                        if (anime.getState() == Anime.Ty.A || anime.getState() == Anime.Ty.THOAICHON3) {

                                            router.onModeChanged(1);

                                        } else if (anime.getState() == Anime.Ty.C1) {

                                            router.onModeChanged(2);

                                        } else if (anime.getState() == Anime.Ty.C2) {

                                            router.onModeChanged(3);

                                        } else if (anime.getState() == Anime.Ty.CBA1 || anime.getState() == Anime.Ty.CBA2) {

                                            router.onModeChanged(6);

                                        } else {
                                            router.onModeChanged(5);

                                        }

                                        inputEnabled = true;

                                        return true;
                                    }
                                }
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });



// ربط الأحداث
        button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // This handler leaves inputEnabled untouched during its 0.3 s delay, so other taps
                // get through meanwhile, and each tap queues its own delayed action.
                if (!inputEnabled || ImageExporter.busy) return super.touchDown(event, x, y, pointer, button);

                MenuScreen.this.button.addAction(Actions.sequence(
                        Actions.delay(0.3f),
                        new Action() {
                            @Override
                            public boolean act(float delta) {
                                // With the stored option off, the next buildMainPanel leaves the
                                // pulsing button out; this handler does not take it out of the
                                // current header.
                                optionsStore.setSoundEnabled(false);

                                ImageExporter.vibrationEnabled = false;

                                // Same state-to-mode mapping as the Help handler.
                                if (anime.getState() == Anime.Ty.A || anime.getState() == Anime.Ty.THOAICHON3) {

                                    router.onModeChanged(1);

                                } else if (anime.getState() == Anime.Ty.C1) {

                                    router.onModeChanged(2);

                                } else if (anime.getState() == Anime.Ty.C2) {

                                    router.onModeChanged(3);

                                } else if (anime.getState() == Anime.Ty.CBA1 || anime.getState() == Anime.Ty.CBA2) {

                                    router.onModeChanged(6);

                                } else {
                                    router.onModeChanged(5);

                                }

                                inputEnabled = true;

                                return true;
                            }
                        }
                ));


                return super.touchDown(event, x, y, pointer, button);
            }
        });

// ربط الأحداث
        rateButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!inputEnabled || ImageExporter.busy) return super.touchDown(event, x, y, pointer, button);

                inputEnabled = false;


                rateButton.addAction(Actions.sequence(
                        Actions.color(Color.SCARLET, 0.1f),
                        Actions.color(Color.WHITE, 0.1f),


                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        // After the 0.2 s flash, the router is asked to enable the
                                        // camera, then input opens again.
                                        router.setCameraEnabled(true);
                                        inputEnabled = true;


                                        return true;
                                    }
                                }
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

// ربط الأحداث
        shareLabel.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!inputEnabled || ImageExporter.busy) return super.touchDown(event, x, y, pointer, button);

                inputEnabled = false;

                shareLabel.addAction(Actions.sequence(
                        Actions.color(Color.SCARLET, 0.1f),
                        Actions.color(Color.WHITE, 0.1f),


                                new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        // After the flash, the router is asked to enable the
                                        // flash, then input opens again.
                                        router.setFlashEnabled(true);
                                        inputEnabled = true;

                                        return true;
                                    }
                                }
                ));
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Rows are not ended, so all three cells sit side by side in one row.
        panel.add(header).size(ImageExporter.panelOffsetX / 3, ImageExporter.buttonWidth);
        panel.add(rateButton).size(ImageExporter.panelOffsetX / 3, ImageExporter.buttonWidth - 15);
        panel.add(shareLabel).size(ImageExporter.panelOffsetX / 3, ImageExporter.buttonWidth);
        // إضافة اللوحة إلى المشهد
        addActor(panel);

    }

    /**
     * The bar is panelOffsetX wide and frameCount high, centered horizontally, and starts at
     * y=-500 below the view.
     */
    public void buildBottomBar() {

        bottomBar = new Table(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class));

        bottomBar.setBackground(GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class).getDrawable("default-pane"));
        bottomBar.setSize(ImageExporter.panelOffsetX, ImageExporter.frameCount);
        bottomBar.setPosition(-bottomBar.getWidth()
                / 2, -500);

        // event.stop keeps the touch from propagating to the bar's parent actors, so a tap on the
        // bar does not reach anything beneath it.
        bottomBar.addListener(new InputListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        addActor(bottomBar);
    }

    /**
     * Stage has no resize of its own, so the owner must call this. The world size stays fixed, and
     * the camera is not recentered, so (0,0) stays at the screen's middle.
     */
    public void resize(int width, int height) {
        // تحديث الـ viewport بالحجم الجديد
        viewport.update(width, height);
    }
}
