/*
 * Builds the puzzle screen's menu layer as an abstract Stage. The constructor creates eight panels
 * and dialogs once. Each panel's callbacks record a step in GameState's animeState, hide one panel
 * and slide in the next. Later code reads that shared state: the exit dialog's result and
 * handleAnimation both branch on it to decide which panel to return to. The static
 * ImageExporter.soundEnabled flag is set by the mode choice and read again when the control panel
 * lays out. Board, camera and input work is left to the abstract methods a subclass supplies.
 */
package app.puzzle;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import app.core.ViewController;
import app.dialog4.StereoController;
import app.editor3.SlidePanel;
import app.shader.SpriteActor;
import app.widget.SoundPanel;
import eyes.CancelGoBar;
import eyes.MainMenuBar;
import eyes.NutChoiceBar;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

abstract public class MenuGroup extends Stage {
    /**
     * Holds the FitViewport this Stage draws through. It keeps a world of
     * ImageExporter.panelOffsetX by 800 units at a fixed aspect ratio and letterboxes the rest of
     * the window.
     */
    private final com.badlogic.gdx.utils.viewport.FitViewport stage;
    private final Anime animator;
    /**
     * Receives the sound panel's volume changes as onSelect(id, volume). MenuScreen passes itself
     * here.
     */
    private final PuzzleCallbacks volumeListener;
    private final ViewController config;
    private final PlatformCallbacks settings;

    //buttons
    private MainMenuBar mainPanel;
    private SlidePanel controls;
    private StereoController selector;
    private NutChoiceBar nutBar;
    private SoundPanel soundPanel;
    private CancelGoBar confirmPanel;
    private PopupDialog dialog;

    /**
     * Written by showOptions and read when a mode is picked. True hands control to
     * dialogHost.onOpen; false keeps the player in the menu and brings the nut bar back.
     */
    private boolean fromGame;
    private ToggleDialog optionsPanel;

    public MenuGroup(PlatformCallbacks docScheme, ViewController settingsController, Anime anime, PuzzleCallbacks puzzleCallbacks) {
        config = settingsController;
        settings = docScheme;
        animator = anime;
        volumeListener = puzzleCallbacks;

        stage = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800);
        setViewport(stage);
        // The anonymous panels read sibling fields such as selector when a callback runs, not when
        // they are created. That is why createControls can refer to selector although
        // createSelector comes later; a callback run during construction would see null.
        createPause();
        createControls();
        createMain();
        createConfirm();
        createDialog();
        createVolume();
        createSelector();
        createOptions();

        // Applies the viewport once all panels exist. resize later calls update with the window
        // size.
        stage.apply();
    }

    /**
     * Returns from the sound panel to the main bar in state AB. Reached from the panel's close
     * callback and from handleAnimation in state B.
     */
    private void hideSound() {
        GameState.getInstance().animeState.setState(Anime.Ty.AB);
        soundPanel.slideInOrOut(-500, true);
        mainPanel.slideInOrOut(ImageExporter.frameCount - 400, false, false);
    }

    /**
     * Returns from the selector to the main bar in state AB. Reached from the selector's back
     * event and from handleAnimation in state E.
     */
    private void hideSelector() {
        GameState.getInstance().animeState.setState(Anime.Ty.AB);
        selector.show(-500, true);
        mainPanel.slideInOrOut(ImageExporter.frameCount - 400, false, false);
    }

    /**
     * Leaves the confirm bar for the main bar. setButtonsEnabled(false) runs before the slides,
     * and the dialog host is enabled again at the end, as in resumeGame.
     */
    private void hideConfirm() {
        GameState.getInstance().animeState.setState(Anime.Ty.AB);
        setButtonsEnabled(false);
        confirmPanel.slideInOrOut(-500, true);
        mainPanel.slideInOrOut(ImageExporter.frameCount - 400, false, false);
        GameState.getInstance().dialogHost.setEnabled(true);
    }

    /**
     * Back action of the main bar. resetView detaches the board background and input, the main bar
     * leaves, the state becomes C2 and the dialog host is disabled. In C2, handleAnimation resets
     * the control view's mode.
     */
    private void exitToMenu() {
        resetView();
        mainPanel.slideInOrOut(-500, true, false);
        GameState.getInstance().animeState.setState(Anime.Ty.C2);
        controls.slide(false, false, true);
        GameState.getInstance().dialogHost.setEnabled(false);
    }

    /**
     * Swaps the nut bar for the control panel in state C1. closeView first removes the board
     * background and turns both handle sets off. In C1 the back key runs showMenu.
     */
    private void showPauseMenu() {
        closeView();
        nutBar.slideInOrOut(-500, true);
        GameState.getInstance().animeState.setState(Anime.Ty.C1);
        controls.slide(false, true, false);
    }

    /**
     * Slides the control panel and opens the mode choice with fromGame false, so the choice stays
     * inside the menu. Runs when the control panel finishes its slide and on back in state C1 or
     * CBA1.
     */
    private void showMenu() {
        if (ImageExporter.soundEnabled) {
            controls.slide(true, true, false);
        } else {
            controls.slide(true, true, false);
        }
        showOptions(false);
    }

    /**
     * The state must be set before the dialog shows: the dialog's result reads it to tell this use
     * from showSecondDialog.
     */
    private void showFirstDialog() {
        GameState.getInstance().animeState.setState(Anime.Ty.THOAI1);
        nutBar.slideInOrOut(-500, true);
        // The dialog starts fully transparent and fades to 0.8 alpha over 0.4 seconds.
        dialog.show(this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8f, 0.4f, com.badlogic.gdx.math.Interpolation.fade)));
        // Runs after show, so it replaces the centred position that show assigned and puts the
        // dialog's centre on the stage origin. For example, a 300 by 100 dialog lands at (-150,
        // -50).
        dialog.setPosition(-dialog.getWidth() / 2, -dialog.getHeight() / 2);
    }

    /**
     * Opens the same dialog as showFirstDialog, but from the confirm bar's go button under THOAI2,
     * so its result takes the THOAI2 branches.
     */
    private void showSecondDialog() {
        GameState.getInstance().animeState.setState(Anime.Ty.THOAI2);
        confirmPanel.slideInOrOut(-500, true);
        dialog.show(this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8f, 0.4f, com.badlogic.gdx.math.Interpolation.fade)));
        dialog.setPosition(-dialog.getWidth() / 2, -dialog.getHeight() / 2);
    }

    /*
     *
     *  selector panel forms
     *
     * */
    private void createSelector() {
        // Forwards the selector's camera, layer, frame and scroll events to the abstract view
        // methods. Its back event returns to the main bar.
        selector = new StereoController(this) {

            @Override
            public void onFade(float scrollX, float scrollY, float zoom, boolean animated, boolean instant) {
                moveCamera(scrollX, scrollY, zoom, animated, instant);
            }

            @Override
            public void onMix(int index, float transparency, boolean animated, boolean instant) {
                setVolume(index, transparency, animated, instant);
            }

            @Override
            public void onChosen(String frameName, boolean isPiece, boolean preview, boolean isPremium) {
                showText(frameName, isPiece, preview, isPremium);
            }

            @Override
            public void onBack() {
                hideSelector();
            }

            @Override
            public void onOption(boolean up, boolean down) {
                setScroll(up, down);
            }
        };
    }

    /*
     *
     *  volume control panel forms
     *
     * */
    private void createVolume() {
        // Volume changes skip the view and go straight to volumeListener. Closing goes through
        // hideSound.
        soundPanel = new SoundPanel(this) {
            @Override
            public void onVolumeChanged(int id, float volume) {
                volumeListener.onSelect(id, volume);
            }

            @Override
            public void onClose() {
                hideSound();
            }
        };
    }

    /*
     *
     *  mode choice dialog forms
     *
     * */
    private void createOptions() {
        // The skin is fetched from GameState's asset manager, so it must already be loaded when
        // the menu is built.
        optionsPanel = new ToggleDialog(Strings.modeLabel, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
            @Override
            protected void result(Object object) {
                // show sets the flag on each showing, and result clears it before acting, so the
                // choice is handled once per showing; super.result runs either way.
                if (isSelected()) {
                    setSelected(false);
                    // Any result object other than "a" falls to the else branch and clears
                    // soundEnabled.
                    if (object == "a") {
                        ImageExporter.soundEnabled = true;
                        // From the game, the choice hands control to dialogHost.onOpen, which in
                        // MenuScreen enters the game. From the menu, the nut bar returns,
                        // setNextScene receives the choice and the state becomes A.
                        if (fromGame) {
                            GameState.getInstance().dialogHost.onOpen();
                        } else {
                            nutBar.slideInOrOut(ImageExporter.frameCount - 400, false);
                            setNextScene(true);
                            GameState.getInstance().animeState.setState(Anime.Ty.A);
                        }
                    } else {
                        ImageExporter.soundEnabled = false;
                        if (fromGame) {
                            GameState.getInstance().dialogHost.onOpen();
                        } else {
                            nutBar.slideInOrOut(ImageExporter.frameCount - 400, false);
                            setNextScene(false);
                            GameState.getInstance().animeState.setState(Anime.Ty.A);
                        }
                    }
                }
                super.result(object);
            }

            @Override
            public Dialog show(Stage stage, Action source) {
                setSelected(true);
                return super.show(stage, source);
            }
        };
    }

    private void createDialog() {
        // Built once and shared by both exit paths. The initializer fixes cell sizes for the
        // title, text and buttons, and pins the dialog in place.
        dialog = new PopupDialog(Strings.returnHomeMessage, GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
            {
                getTitleTable().defaults().size(50);
                getContentTable().defaults().size(300, 40);
                getButtonTable().defaults().size(150, 40);
                setMovable(false);
            }

            @Override
            protected void result(Object object) {
                // Same once-per-showing guard as the options dialog, set in show.
                if (isOpen()) {
                    setOpen(false);
                    // "c" is the no button (see the button calls below): it returns to whichever
                    // panel opened the dialog, as recorded in the state.
                    if (object == "c") {
                        // Under THOAI1 (opened from the nut bar), no goes back to the nut bar in
                        // state A. Under THOAI2 (opened from the confirm bar), it goes back to the
                        // confirm bar in FINAL.
                        if (GameState.getInstance().animeState.getState() == Anime.Ty.THOAI1) {
                            GameState.getInstance().animeState.setState(Anime.Ty.A);
                            nutBar.slideInOrOut(ImageExporter.frameCount - 400, false);
                        } else if (GameState.getInstance().animeState.getState() == Anime.Ty.THOAI2) {
                            GameState.getInstance().animeState.setState(Anime.Ty.FINAL);
                            confirmPanel.slideInOrOut(ImageExporter.frameCount - 400, false);
                        } else {
                            // Any other state only logs and moves no panel.
                            com.badlogic.gdx.Gdx.app.log("thoat", "loi");
                        }
                    } else {
                        // Under THOAI1, yes shows the frame buffer's texture on the home panel and
                        // then, through switchPanelDelayed, calls dialogHost.onClose. Under
                        // THOAI2, it calls dialogHost.onReset, which starts a capture in
                        // MenuScreen.
                        if (GameState.getInstance().animeState.getState() == Anime.Ty.THOAI1) {
                            GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                            GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GameState.getInstance().dialogHost.onClose();
                                }
                            });
                        } else if (GameState.getInstance().animeState.getState() == Anime.Ty.THOAI2) {
                            GameState.getInstance().dialogHost.onReset();
                        } else {
                            com.badlogic.gdx.Gdx.app.log("thoat", "loi");
                        }
                    }
                }
                super.result(object);
            }

            @Override
            public Dialog show(Stage stage, Action source) {
                setOpen(true);
                return super.show(stage, source);
            }
        };
        // The result objects given here must match those result compares against.
        dialog.text(Strings.confirmExitMessage);
        dialog.button(Strings.noLabel, "c");
        dialog.button(Strings.yesLabel, "b");
    }

    /*
     *
     *  control panel forms
     *
     * */
    private void createControls() {
        // When the panel's slide ends, the mode choice opens. applyLayout passes its fourteen
        // layout values to handleSwipe, and resumeGame then brings back the main bar.
        controls = new SlidePanel(this) {
            @Override
            public void onSlideFinished() {
                showMenu();
            }

            @Override
            public void applyLayout(SpriteActor mainShader,
                                    Vector2 mainBaseline,
                                    Vector2 mainPivot,
                                    Vector2 mainFlip,
                                    Vector2 mainWrap,
                                    Vector2 mainOffset,
                                    Vector2 mainScale,
                                    SpriteActor challengeShader,
                                    Vector2 challengeBaseline,
                                    Vector2 challengePivot,
                                    Vector2 challengeFlip,
                                    Vector2 challengeWrap,
                                    Vector2 challengeOffset,
                                    Vector2 challengeScale) {
                // The selector's fade panel takes the preset that matches the mode picked in the
                // options dialog.
                selector.getFadePanel().applyPreset(ImageExporter.soundEnabled);
                handleSwipe(mainShader, mainBaseline, mainPivot, mainFlip, mainWrap, mainOffset, mainScale, challengeShader, challengeBaseline, challengePivot, challengeFlip, challengeWrap, challengeOffset, challengeScale);
                resumeGame();
            }
        };
    }

    private void createConfirm() {//cancel button
        // Cancel goes back to the main bar; go asks for confirmation through showSecondDialog.
        confirmPanel = new CancelGoBar(this) {
            @Override
            public void onCancel() {
                hideConfirm();
            }

            @Override
            public void onGo() {
                showSecondDialog();
            }
        };
    }

    public void resize(int width, int height) {
        // Recomputes the letterboxed viewport for the new window size. MenuScreen.resize calls
        // this.
        stage.update(width, height);
    }

    /**
     * Back handling keyed on the current state; MenuScreen calls it on key code 4. Most states
     * undo the step that set them: B closes the sound panel and E closes the selector. THOAI1 and
     * THOAI2 dismiss the dialog, do what its no button would and also call setMusic(false).
     * THOAICHON3 and any state not listed do nothing.
     */
    public void handleAnimation(Anime.Ty state) {
        if (state == Anime.Ty.A) {
            System.out.println("menu,back,A");
        } else if (state == Anime.Ty.C1 || state == Anime.Ty.CBA1) {
            showMenu();
        } else if (state == Anime.Ty.C2) {
            controls.getView().resetMode();
        } else if (state == Anime.Ty.CBA2 || state == Anime.Ty.AB) {
            // nothing to do in these states
        } else if (state == Anime.Ty.E) {
            hideSelector();
        } else if (state == Anime.Ty.B) {//close sound panel
            hideSound();
        } else if (state == Anime.Ty.FINAL) {
            System.out.println("menu,final");
        } else if (state == Anime.Ty.THOAI1) {
            GameState.getInstance().animeState.setState(Anime.Ty.A);
            dialog.dismiss();
            setMusic(false);
            nutBar.slideInOrOut(ImageExporter.frameCount - 400, false);
        } else if (state == Anime.Ty.THOAI2) {
            GameState.getInstance().animeState.setState(Anime.Ty.FINAL);
            dialog.dismiss();
            setMusic(false);
            confirmPanel.slideInOrOut(ImageExporter.frameCount - 400, false);
        } else if (state == Anime.Ty.THOAIS) {
            GameState.getInstance().animeState.setState(Anime.Ty.FINAL);
            confirmPanel.slideInOrOut(ImageExporter.frameCount - 400, false);
        }
    }

    abstract public void resetView();

    abstract public void setMusic(boolean music);

    abstract public void moveCamera(float randomX, float randomY, float randomZo, boolean isInsert, boolean random);

    abstract public void setVolume(int index, float transparency, boolean instant, boolean animated);

    abstract public void showText(String backFrameName, boolean isPiece, boolean preview, boolean isPremium);

    abstract public void handleSwipe(SpriteActor mainShader,
                                     Vector2 mainBaseline,
                                     Vector2 mainPivot,
                                     Vector2 mainFlip,
                                     Vector2 mainWrap,
                                     Vector2 mainOffset,
                                     Vector2 mainScale,
                                     SpriteActor challengeShader,
                                     Vector2 challengeBaseline,
                                     Vector2 challengePivot,
                                     Vector2 challengeFlip,
                                     Vector2 challengeWrap,
                                     Vector2 challengeOffset,
                                     Vector2 challengeScale);

    /**
     * Brings the nut bar back in state A. MenuScreen.enterGame calls it after the board is placed.
     */
    public void returnToPause() {
        GameState.getInstance().animeState.setState(Anime.Ty.A);
        nutBar.slideInOrOut(ImageExporter.frameCount - 400, false);
    }

    abstract public void closeView();

    abstract public void setScroll(boolean scrollX, boolean scrollY);

    abstract public void setButtonsEnabled(boolean enabled);

    abstract public void setNextScene(boolean leftRight);

    /**
     * Sends every panel out at once, whichever is showing. showOptions uses it to clear the screen
     * before the mode dialog appears.
     */
    public void hideAll() {
        selector.show(-500, true);
        soundPanel.slideInOrOut(-500, true);
        controls.slide(true, false, false);
        nutBar.slideInOrOut(-500, true);
        mainPanel.slideInOrOut(-500, true, false);
        confirmPanel.slideInOrOut(-500, true);
    }

    public SlidePanel getControls() {
        return controls;
    }

    public StereoController getSelector() {
        return selector;
    }

    public void showOptions(boolean fromGame) {
        /*
         *   hides all panels and shows the mode choice dialog;
         *   fromGame decides what happens after the choice
         * */
        GameState.getInstance().animeState.setState(Anime.Ty.THOAICHON3);
        // Stored here so the options dialog's result can tell a choice made from the game from one
        // made in the menu.
        this.fromGame = fromGame;
        hideAll();
        optionsPanel.show(this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8f, 0.4f, com.badlogic.gdx.math.Interpolation.fade)));
        // Centred on the stage origin, as in showFirstDialog.
        optionsPanel.setPosition(-optionsPanel.getWidth() / 2, -optionsPanel.getHeight() / 2);
    }

    public void createMain() {
        // Each main bar action sets a state and then swaps panels. Go slides the bar out with its
        // third flag true, and the confirm bar only enters in onSlideOutComplete, after that slide
        // ends.
        mainPanel = new MainMenuBar(this) {
            @Override
            public void onBack() {
                exitToMenu();
            }

            @Override
            public void onExchange() {
                GameState.getInstance().animeState.setState(Anime.Ty.E);
                mainPanel.slideInOrOut(-500, true, false);
                selector.show(ImageExporter.frameCount - 400, false);
            }

            @Override
            public void onGo() {
                GameState.getInstance().animeState.setState(Anime.Ty.FINAL);
                mainPanel.slideInOrOut(-500, true, true);
            }

            @Override
            public void onSlideOutComplete() {
                confirmPanel.slideInOrOut(ImageExporter.frameCount - 400, false);

            }

            @Override
            public void onEffect() {
                GameState.getInstance().animeState.setState(Anime.Ty.B);
                mainPanel.slideInOrOut(-500, true, false);
                soundPanel.slideInOrOut(ImageExporter.frameCount - 400, false);
            }

            @Override
            public void onReset() {
                GameState.getInstance().dialogHost.onStart();
            }

        };

    }

    public void createPause() {

        // The nut bar's go opens the control panel and reports mode 2 to the controller. Its nut
        // button asks about going home through the first dialog.
        nutBar = new NutChoiceBar(this) {
            @Override
            public void onGo() {
                showPauseMenu();
                GameState.getInstance().controller.onModeChanged(2);
            }

            @Override
            public void onNut() {
                showFirstDialog();
            }

        };


    }

    /**
     * Leaves the control panel for the main bar in state AB and re-enables the dialog host,
     * reversing what exitToMenu did. applyLayout calls it after the swipe layout.
     */
    public void resumeGame() {
        GameState.getInstance().animeState.setState(Anime.Ty.AB);
        controls.slide(true, true, false);
        mainPanel.slideInOrOut(ImageExporter.frameCount - 400, false, false);
        GameState.getInstance().dialogHost.setEnabled(true);

    }
}
