/*
 * Runs the editor's overlay stage, which holds a toolbar controller and two modal dialogs, each
 * with a No button (result "c") and a Yes button (result "b"). The constructor sets up a fit
 * viewport and then builds the controller and both dialogs. The controller's onCancel and onGo
 * callbacks store TEXT_SURETHOAI1 or TEXT_SURETHOAI2 in GameState's animeState, slide the toolbar
 * away and fade in confirmDialog. That dialog's result handler then reads the same state to choose
 * what No or Yes does, so the state must be set before the dialog is shown.
 */
package app.editor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import app.dialogs.EditorController;
import app.puzzle.PopupDialog;
import com.badlogic.gdx.utils.viewport.FitViewport;
import dialog.DismissableDialog;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import photo.smile.comic.ninja.Anime;

public abstract class BaseScreen extends Stage {

    /**
     * Toolbar controller whose callbacks open confirmDialog; the dialog's No branch slides this
     * same controller back.
     */
    private EditorController transition;
    private FitViewport viewport;
    private EditorActions screenManager;
    private Anime anime;
    private PlatformCallbacks gameState;
    private PopupDialog confirmDialog;
    private DismissableDialog primaryButton;


    public BaseScreen(PlatformCallbacks gameState,EditorActions screenManager, Anime anime) {
        this.screenManager = screenManager;
        this.gameState = gameState;
        this.anime = anime;
        // The world is ImageExporter.panelOffsetX wide and 800 units tall; FitViewport keeps that
        // aspect ratio on any window size.
        this.viewport = new FitViewport(ImageExporter.panelOffsetX, 800.0F);
        setViewport(this.viewport);
        // The callbacks built here read confirmDialog and primaryButton only when they fire, so
        // both just need to exist before the first callback, which they do once the constructor
        // returns.
        buildTransition();
        buildConfirmDialog();
        buildPrimaryButton();
        viewport.apply();
    }


    public EditorController getTransition() {
        return transition;
    }


    /**
     * Builds a dialog with the same layout and buttons as confirmDialog, but its result handler
     * only clears the open flag and takes no other action.
     */
    private void buildPrimaryButton() {
        primaryButton = new DismissableDialog(Strings.confirmExitMessage,
                GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)){
            {

                // Cell defaults: title cells are 50 by 50, content cells 300 by 40, and each
                // button cell 150 by 40.
                this.getTitleTable().defaults().size(50.0F);
                this.getContentTable().defaults().size(300.0F, 40.0F);
                this.getButtonTable().defaults().size(150.0F, 40.0F);
                this.setMovable(false);
            }

            @Override
            protected void result(Object object) {
                // show() sets the open flag and the first result clears it, so a result is
                // acted on once per showing.
                if(this.isOpen()) {
                    this.setOpen(false);
                }
            }

            @Override
            public Dialog show(Stage stage, Action event) {
                this.setOpen(true);
                return super.show(stage, event);
            }
        };
        primaryButton.text(Strings.confirmExitMessage);
        // The strings "c" and "b" are the objects passed to result() when No or Yes is pressed.
        primaryButton.button(Strings.noLabel,"c");
        primaryButton.button(Strings.yesLabel,"b");

    }

    /* Màn hình confirm khi đang ở màn hình game muốn thoát ra*/
    private void buildConfirmDialog() {
        confirmDialog = new PopupDialog("*", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)){
            {


                this.getTitleTable().defaults().size(50.0F);
                this.getContentTable().defaults().size(300.0F, 40.0F);
                this.getButtonTable().defaults().size(150.0F, 40.0F);
                this.setMovable(false);
            }

           @Override
            protected void result(Object object) {
                // The superclass handling runs first; the isOpen guard then makes sure the state
                // branch runs once per showing.
                super.result(object);

                if(this.isOpen()) {

                    this.setOpen(false);

                    // The == test compares references; it matches because the button was
                    // registered with the same "c" literal, and Java interns string literals.
                    if(object == "c") {
                        // No in either confirm state returns to TEXT_MENU and slides the toolbar
                        // back to ImageExporter.scrollX, undoing the -500 slide made by onCancel
                        // or onGo.
                        if(GameState.getInstance().animeState.getState() == Anime.Ty.TEXT_SURETHOAI1) {
                            GameState.getInstance().animeState.setState(Anime.Ty.TEXT_MENU);
                            transition.slideToolbar(ImageExporter.scrollX,false);
                        } else if(GameState.getInstance().animeState.getState() == Anime.Ty.TEXT_SURETHOAI2) {
                            GameState.getInstance().animeState.setState(Anime.Ty.TEXT_MENU);
                            transition.slideToolbar(ImageExporter.scrollX,false);
                        }else {
                            // In any other state the press is only logged, and the open flag stays
                            // cleared.
                            Gdx.app.log("thoat","loi");
                        }
                    } else {
                        // Yes in TEXT_SURETHOAI1 refreshes the preview image from the shared frame
                        // buffer. Yes in TEXT_SURETHOAI2 arms the capture that applies the text.
                        if(GameState.getInstance().animeState.getState() == Anime.Ty.TEXT_SURETHOAI1) {

                            GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                            // The Runnable passed here has an empty body, so only what
                            // switchPanelDelayed does by itself follows the image refresh.
                            GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                                @Override
                                public void run() {

                                }
                            } );

                        } else if(GameState.getInstance().animeState.getState() == Anime.Ty.TEXT_SURETHOAI2) {
                            GameState.getInstance().effects.resetEditor();
                        }
                        else {
                            Gdx.app.log("thoat","loi");
                        }
                    }
                }
            }

           @Override
           public Dialog show(Stage stage, Action event) {
                this.setOpen(true);
                return super.show(stage, event);

           }
        };
        this.confirmDialog.text(Strings.confirmExitMessage);
        this.confirmDialog.button(Strings.noLabel,"c");
        this.confirmDialog.button(Strings.yesLabel,"b");
    }

    /**
     * Calling this again replaces the controller, and the dialogs then slide the new one.
     */
    public void buildTransition() {
        this.transition = new EditorController(this){

            @Override
            public void onCancel() {
                // The state is stored before the dialog is shown, because the dialog's result
                // handler branches on it.
                GameState.getInstance().animeState.setState(Anime.Ty.TEXT_SURETHOAI1);
                transition.slideToolbar(-500.0f, true);
                // The dialog starts fully transparent and fades to 0.8 alpha over 0.4 seconds.
                confirmDialog.show(BaseScreen.this,Actions.sequence(Actions.alpha(0),Actions.alpha(0.8F,0.4F,Interpolation.fade)));
                // Subtracting half the size puts the dialog's center on stage point (0,0); for
                // example, a 300 by 120 dialog is placed at (-150, -60).
                confirmDialog.setPosition(-confirmDialog.getWidth()/2,-confirmDialog.getHeight()/2);
                // Only the cancel path also closes primaryButton; onGo leaves it as it is.
                primaryButton.closeDialog();
            }

            @Override
            public void onGo() {
                GameState.getInstance().animeState.setState(Anime.Ty.TEXT_SURETHOAI2);
                transition.slideToolbar(-500.0f, true);
                confirmDialog.show(BaseScreen.this,Actions.sequence(Actions.alpha(0),Actions.alpha(0.8F,0.4F,Interpolation.fade)));
                confirmDialog.setPosition(-confirmDialog.getWidth()/2,-confirmDialog.getHeight()/2);
            }
        };
    }

    /**
     * Must be called on window resize so the fit viewport recomputes its screen rectangle.
     */
    public void setViewportSize(int width,int height) {
        this.viewport.update(width,height);
    }

}
