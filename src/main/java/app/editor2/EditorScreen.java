/*
 * Builds the editor's menu stage: a main CropPanel whose buttons set GameState.animeState and
 * slide in one of three tool panels or a confirmation dialog. Each tool panel reports back through
 * hudPanel.canApplyMode, with 0 for back and 1, 2 or 3 for apply. It then disables the HUD, slides
 * itself off with setActive(-500, true) and brings the main menu back through resetAnimation. The
 * cancel and apply buttons share one dialog, so the state set just before showing it decides what
 * the dialog's buttons do.
 */
package app.editor2;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import app.puzzle.PopupDialog;
import app.ui.panel.AspectRatioPanel;
import app.ui.panel.CropPanel;
import app.ui.panel.RotatePanel;
import app.ui.panel.StraightenPanel;
import photo.smile.comic.ninja.Anime;
import game.core.GameState;

public abstract class EditorScreen extends Stage {
    private final PlatformCallbacks game;
    private final com.badlogic.gdx.utils.viewport.FitViewport viewport;

    private final Anime anime;
    private final EditorListener listener;

    private CropPanel mainMenu;
    /**
     * Confirmation dialog opened by both onCancel and onApply of the main menu.
     */
    private PopupDialog optionsButton;
    /**
     * Opened by onCrop; applying it uses mode 1.
     */
    private AspectRatioPanel  savePanel;
    /**
     * Opened by onReset; applying it uses mode 3.
     */
    private StraightenPanel resizePanel;
    /**
     * Opened by onFlip; applying it uses mode 2.
     */
    private RotatePanel exportPanel;

    public EditorScreen(final PlatformCallbacks owner, final EditorListener editor2Screen, final Anime anime) {
        this.listener = editor2Screen;
        this.game = owner;
        this.anime = anime;
        // Uses the same world size as CropScreen, so both stages share coordinates.
        viewport = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800f);
        setViewport(viewport);
        buildMainMenu();
        buildResizePanel();
        buildSavePanel();
        buildExportPanel();
        buildOptionsButton();
        viewport.apply();
    }

    /**
     * Slides the main menu back in at scrollX and sets MENUCATBANDAU, the same state the dialog's
     * cancel restores.
     */
    private void resetAnimation() {
        mainMenu.setActive(ImageExporter.scrollX, false);
        GameState.getInstance().animeState.setState(Anime.Ty.MENUCATBANDAU);
    }

    private void buildOptionsButton() {
        optionsButton = new PopupDialog("*", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
            {
                // Fixed cell sizes: 50 for the title, 300x40 for the message and 150x40 for each
                // button. The dialog cannot be dragged.
                getTitleTable().defaults().size(50f);
                getContentTable().defaults().size(300f, 40f);
                getButtonTable().defaults().size(150f, 40f);
                setMovable(false);
            }

            // "c" returns to the main menu, any other result applies the change
            @Override
            protected void result(Object object) {
                super.result(object);
                // The open flag set in show makes each opening handle only one result.
                if (isOpen()) {
                    setOpen(false);
                    // Compares by reference, which works because the button below registers the
                    // same interned "c" literal.
                    if (object == "c") {
                        // Cancel from either confirm state goes back to the main menu, placed at
                        // frameCount - 400.
                        if (GameState.getInstance().animeState.getState() == Anime.Ty.CATANH_SURETHOAI1) {
                            GameState.getInstance().animeState.setState(Anime.Ty.MENUCATBANDAU);
                            mainMenu.setActive(ImageExporter.frameCount - 400, false);
                        } else if (GameState.getInstance().animeState.getState() == Anime.Ty.CATANH_SURETHOAI2) {
                            GameState.getInstance().animeState.setState(Anime.Ty.MENUCATBANDAU);
                            mainMenu.setActive(ImageExporter.frameCount - 400, false);
                        } else {
                            // Any other state only logs.
                            com.badlogic.gdx.Gdx.app.log("thoat","loi");
                        }
                    } else {
                        // Confirming after onCancel discards the overlay, disables the HUD, shows
                        // frameBuffer's texture on the home panel and switches to panel 0.
                        if (GameState.getInstance().animeState.getState() == Anime.Ty.CATANH_SURETHOAI1) {
                            GameState.getInstance().disposeOverlay();
                            GameState.getInstance().hudPanel.setEnabled(false);
                            GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                            GameState.getInstance().levelData.switchPanel(0);
                        } else if (GameState.getInstance().animeState.getState() == Anime.Ty.CATANH_SURETHOAI2) {
                            // Confirming after onApply first promotes the overlay to the
                            // background, disposing the old background, and clears the overlay
                            // reference. It then leaves the same way as above and also calls
                            // soundPlayer.openPage.
                            if (GameState.getInstance().overlay != null) {
                                GameState.getInstance().disposeBackground();
                                GameState.getInstance().setBackground(GameState.getInstance().overlay);
                                GameState.getInstance().overlay = null;
                            }
                            GameState.getInstance().hudPanel.setEnabled(false);
                            GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                            GameState.getInstance().levelData.switchPanel(0);
                            GameState.getInstance().soundPlayer.openPage(false, false, true, false);
                        } else {
                            com.badlogic.gdx.Gdx.app.log("thoat","loi");
                        }
                    }
                }
            }

            @Override
            public Dialog show(Stage stage, Action action) {
                // Marks the dialog open before showing it, so the result guard accepts the next
                // button press.
                setOpen(true);
                return super.show(stage, action);
            }
        };
        optionsButton.text(Strings.confirmExitMessage);
        // "c" cancels and "b" confirms. Any result other than "c" takes the confirm path.
        optionsButton.button(Strings.cancelLabel, "c");
        optionsButton.button(Strings.yesLabel, "b");
    }

    private void buildExportPanel() {
        exportPanel = new RotatePanel(this) {
            @Override
            public void onBack() {
                // Back uses code 0. The returned boolean is ignored on both paths of this panel.
                GameState.getInstance().hudPanel.canApplyMode(0);
                GameState.getInstance().hudPanel.setEnabled(false);
                exportPanel.setActive(-500, true);
                resetAnimation();
            }

            @Override
            public void onApply() {
                // Apply uses code 2 and always closes this panel.
                GameState.getInstance().hudPanel.canApplyMode(2);
                GameState.getInstance().hudPanel.setEnabled(false);
                exportPanel.setActive(-500, true);
                resetAnimation();
            }
        };
    }

    private void buildSavePanel() {
        savePanel = new AspectRatioPanel(this) {
            @Override
            public void onBack() {
                GameState.getInstance().hudPanel.canApplyMode(0);
                GameState.getInstance().hudPanel.setEnabled(false);
                savePanel.setActive(-500, true);
                resetAnimation();
            }

            @Override
            public void onApply() {
                // Apply uses code 1. If the call returns false, a toast is shown and the panel
                // stays open.
                if (GameState.getInstance().hudPanel.canApplyMode(1)) {
                    GameState.getInstance().hudPanel.setEnabled(false);
                    savePanel.setActive(-500, true);
                    resetAnimation();
                } else {
                    GameState.getInstance().controller.showToast("Too small image, save it before continue");
                }

            }
        };
    }

    private void buildResizePanel() {
        resizePanel = new StraightenPanel(this) {
            @Override
            public void onBack() {
                // Back uses code 0, the same as in the other panels.
                GameState.getInstance().hudPanel.canApplyMode(0);
                GameState.getInstance().hudPanel.setEnabled(false);
                resizePanel.setActive(-500, true);
                resetAnimation();
            }

            @Override
            public void onApply() {
                // Apply uses code 3, with the same refusal handling as the code-1 panel.
                if (GameState.getInstance().hudPanel.canApplyMode(3)) {
                    GameState.getInstance().hudPanel.setEnabled(false);
                    resizePanel.setActive(-500, true);
                    resetAnimation();
                } else {
                    GameState.getInstance().controller.showToast("Too small image, save it before continue");
                }
            }
        };
    }

    public void buildMainMenu() {
        mainMenu = new CropPanel(this) {
            @Override
            public void onCancel() {
                // Cancel and apply both open the confirm dialog. The state recorded here decides
                // what its buttons do.
                GameState.getInstance().animeState.setState(Anime.Ty.CATANH_SURETHOAI1);
                mainMenu.setActive(-500, true);
                // The dialog fades in from alpha 0 to 0.8 over 0.4 s.
                optionsButton.show(EditorScreen.this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8f, 0.4f, com.badlogic.gdx.math.Interpolation.fade)));
                // Repositioned after show so the dialog is centred on the world origin.
                optionsButton.setPosition(-optionsButton.getWidth() / 2, -optionsButton.getHeight() / 2);
            }

            @Override
            public void onCrop() {
                // MENUCAT is the state in which CropScreen.resizeCropFrame locks the frame to
                // ImageExporter.lastValue.
                GameState.getInstance().animeState.setState(Anime.Ty.MENUCAT);
                mainMenu.setActive(-500, true);
                savePanel.setActive( ImageExporter.scrollX, false);
                GameState.getInstance().hudPanel.setEnabled(true);
            }

            @Override
            public void onFlip() {
                GameState.getInstance().animeState.setState(Anime.Ty.MENUFLIP);
                mainMenu.setActive(-500, true);
                exportPanel.setActive( ImageExporter.scrollX, false);
                // Unlike crop and reset, flip leaves the HUD disabled.
                GameState.getInstance().hudPanel.setEnabled(false);
            }

            @Override
            public void onApply() {
                GameState.getInstance().animeState.setState(Anime.Ty.CATANH_SURETHOAI2);
                mainMenu.setActive(-500, true);
                optionsButton.show(EditorScreen.this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8f, 0.4f, com.badlogic.gdx.math.Interpolation.fade)));
                optionsButton.setPosition(-optionsButton.getWidth() / 2, -optionsButton.getHeight() / 2);
            }

            @Override
            public void onReset() {
                // Reset opens the panel that applies with code 3 and enables the HUD.
                GameState.getInstance().animeState.setState(Anime.Ty.MENUXOAY);
                mainMenu.setActive(-500, true);
                resizePanel.setActive( ImageExporter.scrollX,false);
                GameState.getInstance().hudPanel.setEnabled(true);
            }
        };
    }
    public CropPanel getMainMenu() {
        return mainMenu;
    }

    /**
     * Passes the screen size to this stage's FitViewport.
     */
    public void setViewportSize(int width, int height) {
        viewport.update(width, height);
    }
}
