package app.sticker;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.action.Actions;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import app.math.Interpolation;
import app.puzzle.PopupDialog;
import app.ui.MenuController;
import app.view.ScalingViewport;
import dialog.DismissableDialog;
import game.core.GameState;
import input.Gdx;
import photo.smile.comic.ninja.Anime;

/**
 * Abstract stage with a menu controller and two confirmation dialogs. onMenuCancel sets
 * STICKER_SURETHOAI1, onMenuGo sets STICKER_SURETHOAI2 and onMenuReset sets STICKER_SURERESET. The
 * confirm dialog acts on whichever of the first two states is current.
 */
public abstract class StickerMenu extends com.badlogic.gdx.scenes.scene2d.g_2 {

    private PlatformCallbacks context;
    private ScalingViewport viewport;
    private DismissableDialog resetButton;
    private PopupDialog confirmButton;
    public MenuController dialog;
    private DialogHost host;
    private Anime anime;


    public StickerMenu(PlatformCallbacks context, DialogHost host,Anime anime) {
        this.host = host;
        this.context=context;
        this.anime=anime;
        // World width comes from ImageExporter.panelOffsetX, height 800.
        this.viewport=new ScalingViewport(ImageExporter.panelOffsetX,800);
        C0(viewport);
        this.buildDialog();
        this.buildResetButton();
        this.buildConfirmButton();
        this.viewport.apply();


    }
    private void buildResetButton(){
        this.resetButton = new DismissableDialog("X - Reset All ???", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class)) {
            {

                this.E().l().u(50.0F);
                this.O().l().v(300.0F, 40.0F);
                this.N().l().v(150.0F, 40.0F);
                this.I(false);
            }

            @Override
            protected void R(Object object) {
                // T sets the dismissed flag each time the dialog is shown, and the first result
                // clears it, so only one answer per showing is handled.
                if (isDismissed()) {
                    setDismissed(false);
                    // == compares references. It matches because the same interned literal "c" is
                    // registered as the "no" result below. Any other value, including "b", counts
                    // as yes.
                    if (object == "c") {
                        GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);



                    } else {

                        GameState.getInstance().stageHost.resetGame();

                    }
                }
            }


            @Override
            public com.badlogic.gdx.scenes.scene2d.ui.b_2 T(com.badlogic.gdx.scenes.scene2d.g_2 container,
                    com.badlogic.gdx.scenes.scene2d.a_2 actions) {
                setDismissed(true);
                return super.T(container, actions);

            }
        };
        this.resetButton.V(Strings.confirmExitMessage);
        this.resetButton.L(Strings.noLabel, "c");
        this.resetButton.L(Strings.yesLabel, "b");
    }
    private void buildConfirmButton(){
        this.confirmButton = new PopupDialog("*", GameState.getInstance().assets.manager.w(GameState.getInstance().assets.skinPath, Skin.class)) {
            {

                this.E().l().u(50.0F);
                this.O().l().v(300.0F, 40.0F);
                this.N().l().v(150.0F, 40.0F);
                this.I(false);
            }

            @Override
            protected void R(Object object) {
                // Unlike the reset dialog, super.R runs before the flag check.
                super.R(object);
                if (isDismissed()) {
                    setDismissed(false);
                    if (object == "c") {
                        // "No" returns to STICKER_MENU from either confirm state. Any other state
                        // is only logged.
                        if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_SURETHOAI1){
                            GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);

                            dialog.menu.E(false);

                        }

                        else if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_SURETHOAI2){

                            GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
                            dialog.menu.E(false);
                        }
                        else {
                            Gdx.a.a("thoat","loi");
                        }



                    } else {

                        // "Yes" in SURETHOAI1 disables settings and resets the stage host when the
                        // transition finishes. In SURETHOAI2 it goes home. Other states do
                        // nothing.
                        if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_SURETHOAI1){
                            GameState.getInstance().settings.setEnabled(false);
                            GameState.getInstance().levelData.getTransition().applyTransition(GameState.getInstance().frameBuffer.f(), false);
                            GameState.getInstance().levelData.setOnFinished(new Runnable() {
                                @Override
                                public void run() {
                                    GameState.getInstance().stageHost.reset();

                                }
                            });


                        }

                        else if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_SURETHOAI2){
                            GameState.getInstance().stageHost.goHome();


                        }
                    }
                }
            }


            @Override
            public com.badlogic.gdx.scenes.scene2d.ui.b_2 T(com.badlogic.gdx.scenes.scene2d.g_2 container,
                    com.badlogic.gdx.scenes.scene2d.a_2 actions) {
                setDismissed(true);
                return super.T(container, actions);

            }
        };
        this.confirmButton.V(Strings.confirmExitMessage);
        this.confirmButton.L(Strings.noLabel, "c");
        this.confirmButton.L(Strings.yesLabel, "b");

    }

    /**
     * Returns to the menu state and re-enables all menu entries.
     */
    public void closeDialog(){
        GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
        dialog.setAllEnabled(true);
        dialog.menu.E(false);
    }



    private void buildDialog() {
        this.dialog = new MenuController(this) {

            @Override
            public void onMenuCancel() {
                GameState.getInstance().animeState.setState(Anime.Ty.STICKER_SURETHOAI1);
                dialog.setAllEnabled(true);
                confirmButton.T(StickerMenu.this, Actions.w(Actions.b(0.f), Actions.c(0.8f, 0.4f, Interpolation.e)));
                // Setting the position to minus half the dialog's size puts its centre at stage
                // point (0, 0).
                confirmButton.setPosition(-confirmButton.getWidth() / 2,-confirmButton.getHeight() / 2);



            }

            @Override
            public void onMenuGo() {
                GameState.getInstance().animeState.setState(Anime.Ty.STICKER_SURETHOAI2);
                dialog.setAllEnabled(true);
                confirmButton.T(StickerMenu.this, Actions.w(Actions.b(0.f), Actions.c(0.8f, 0.4f, Interpolation.e)));
                confirmButton.setPosition(-confirmButton.getWidth() / 2,-confirmButton.getHeight() / 2);



            }

            @Override
            public void onMenuReset() {
                GameState.getInstance().animeState.setState(Anime.Ty.STICKER_SURERESET);
                resetButton.T(StickerMenu.this, Actions.w(Actions.b(0.f), Actions.c(0.8f, 0.4f, Interpolation.e)));
                resetButton.setPosition(-resetButton.getWidth() / 2,-resetButton.getHeight() / 2);
            }
        };
    }

    public void showDialog() {
        this.dialog.getBackground().V();
    }


    public void resizeViewport(int w, int h) {
        viewport.resize(w, h);

    }
}
