/*
 * Runs the sticker menu stage: the MenuController's cancel, go and reset callbacks set the anime
 * state and fade in one of two yes/no dialogs. The confirm dialog reads that state back,
 * SURETHOAI1 or SURETHOAI2. A yes then leaves through a delayed panel switch with a stage-host
 * reset, or through goHome, while a no returns to the menu state. The reset dialog either returns
 * to the menu or resets the game.
 */
package app.sticker;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import com.badlogic.gdx.math.Interpolation;
import app.puzzle.PopupDialog;
import app.ui.MenuController;
import com.badlogic.gdx.utils.viewport.FitViewport;
import dialog.DismissableDialog;
import game.core.GameState;
import com.badlogic.gdx.Gdx;
import photo.smile.comic.ninja.Anime;

public abstract class StickerMenu extends com.badlogic.gdx.scenes.scene2d.Stage {

    private PlatformCallbacks context;
    private FitViewport viewport;
    private DismissableDialog resetButton;
    private PopupDialog confirmButton;
    public MenuController dialog;
    private DialogHost host;
    private Anime anime;


    public StickerMenu(PlatformCallbacks context, DialogHost host,Anime anime) {
        this.host = host;
        this.context=context;
        this.anime=anime;
        this.viewport=new FitViewport(ImageExporter.panelOffsetX,800);
        setViewport(viewport);
        this.buildDialog();
        this.buildResetButton();
        this.buildConfirmButton();
        this.viewport.apply();


    }
    private void buildResetButton(){
        // In the reset dialog, No ("c") returns to the menu state and any other answer, Yes ("b"),
        // resets the game through the stage host.
        this.resetButton = new DismissableDialog("X - Reset All ???", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
            {

                this.getTitleTable().defaults().size(50.0F);
                this.getContentTable().defaults().size(300.0F, 40.0F);
                this.getButtonTable().defaults().size(150.0F, 40.0F);
                this.setMovable(false);
            }

            @Override
            protected void result(Object object) {
                // show sets the open flag each time the dialog is shown, and the first result
                // clears it, so only one answer per showing is handled.
                if (isOpen()) {
                    setOpen(false);
                    // The == test works because button below stores the same interned string
                    // literal, and that object comes back as the result.
                    if (object == "c") {
                        GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);



                    } else {

                        GameState.getInstance().stageHost.resetGame();

                    }
                }
            }


            @Override
            public com.badlogic.gdx.scenes.scene2d.ui.Dialog show(com.badlogic.gdx.scenes.scene2d.Stage container,
                    com.badlogic.gdx.scenes.scene2d.Action actions) {
                setOpen(true);
                return super.show(container, actions);

            }
        };
        // Both dialogs use the same prompt and the same answer keys: "c" for No and "b" for Yes.
        this.resetButton.text(Strings.confirmExitMessage);
        this.resetButton.button(Strings.noLabel, "c");
        this.resetButton.button(Strings.yesLabel, "b");
    }
    private void buildConfirmButton(){
        this.confirmButton = new PopupDialog("*", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
            {

                this.getTitleTable().defaults().size(50.0F);
                this.getContentTable().defaults().size(300.0F, 40.0F);
                this.getButtonTable().defaults().size(150.0F, 40.0F);
                this.setMovable(false);
            }

            @Override
            protected void result(Object object) {
                // Unlike the reset dialog, super.result runs before the flag check.
                super.result(object);
                if (isOpen()) {
                    setOpen(false);
                    if (object == "c") {
                        // No after onMenuCancel or onMenuGo returns to the menu state and
                        // deactivates the menu, and any other state is only logged.
                        if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_SURETHOAI1){
                            GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);

                            dialog.menu.setActive(false);

                        }

                        else if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_SURETHOAI2){

                            GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
                            dialog.menu.setActive(false);
                        }
                        else {
                            Gdx.app.log("thoat","loi");
                        }



                    } else {

                        // Yes after onMenuCancel shows the frame buffer texture on the home panel
                        // and resets the stage host once the delayed switch runs; yes after
                        // onMenuGo goes straight home.
                        if(GameState.getInstance().animeState.getState()==Anime.Ty.STICKER_SURETHOAI1){
                            GameState.getInstance().settings.setInteractive(false);
                            GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(), false);
                            GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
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
            public com.badlogic.gdx.scenes.scene2d.ui.Dialog show(com.badlogic.gdx.scenes.scene2d.Stage container,
                    com.badlogic.gdx.scenes.scene2d.Action actions) {
                setOpen(true);
                return super.show(container, actions);

            }
        };
        this.confirmButton.text(Strings.confirmExitMessage);
        this.confirmButton.button(Strings.noLabel, "c");
        this.confirmButton.button(Strings.yesLabel, "b");

    }

    /**
     * This returns to the menu state with the menu inactive, like answering No in the confirm
     * dialog, and also re-enables all menu entries.
     */
    public void closeDialog(){
        GameState.getInstance().animeState.setState(Anime.Ty.STICKER_MENU);
        dialog.setAllEnabled(true);
        dialog.menu.setActive(false);
    }



    /**
     * Cancel and go differ only in the state they record, and the confirm dialog's result later
     * reads that state to choose its action.
     */
    private void buildDialog() {
        this.dialog = new MenuController(this) {

            @Override
            public void onMenuCancel() {
                GameState.getInstance().animeState.setState(Anime.Ty.STICKER_SURETHOAI1);
                dialog.setAllEnabled(true);
                // The dialog fades from transparent to 80% opacity over 0.4 seconds. The position
                // set after show puts its centre on the stage origin, so a 300 by 200 dialog sits
                // at (-150, -100).
                confirmButton.show(StickerMenu.this, Actions.sequence(Actions.alpha(0.f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                confirmButton.setPosition(-confirmButton.getWidth() / 2,-confirmButton.getHeight() / 2);



            }

            @Override
            public void onMenuGo() {
                GameState.getInstance().animeState.setState(Anime.Ty.STICKER_SURETHOAI2);
                dialog.setAllEnabled(true);
                confirmButton.show(StickerMenu.this, Actions.sequence(Actions.alpha(0.f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                confirmButton.setPosition(-confirmButton.getWidth() / 2,-confirmButton.getHeight() / 2);



            }

            @Override
            public void onMenuReset() {
                // Unlike cancel and go, reset leaves the enabled state of the menu entries as it
                // is.
                GameState.getInstance().animeState.setState(Anime.Ty.STICKER_SURERESET);
                resetButton.show(StickerMenu.this, Actions.sequence(Actions.alpha(0.f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                resetButton.setPosition(-resetButton.getWidth() / 2,-resetButton.getHeight() / 2);
            }
        };
    }

    public void showDialog() {
        this.dialog.getBackground().resetTabs();
    }


    public void resizeViewport(int w, int h) {
        viewport.update(w, h);

    }
}
