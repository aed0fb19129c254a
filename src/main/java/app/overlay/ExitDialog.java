/*
 * Runs a confirmation step on its own scene2d stage. A PanelController pager's onClose and onStart
 * callbacks hide the pager and fade in a modal PopupDialog. The dialog's result handler reads the
 * anime state in GameState to decide what happens next. Answering no returns to OVERLAY_MENU and
 * hides the pager. Answering yes either shows the frame-buffer image on the home panel and then
 * dismisses the overlay, or calls the overlay's show.
 */
package app.overlay;

import app.core.ImageExporter;
import app.core.PlatformCallbacks;
import app.core.Strings;
import app.puzzle.PopupDialog;
import app.ui5.PanelController;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

/**
 * Callers create it through an anonymous subclass, as OverlayScreen does with an empty body.
 */
public abstract class ExitDialog extends com.badlogic.gdx.scenes.scene2d.Stage {

    private final PlatformCallbacks game;
    private final OverlayListener listener;
    private final Anime anime;
    private PopupDialog button;
    private PanelController pager;

    /**
     * Viewport of this stage. It is kept so resize can pass window sizes to it, and it uses the
     * same panelOffsetX by 800 world as OverlayStage's camera.
     */
    private final com.badlogic.gdx.utils.viewport.FitViewport stage;

    public ExitDialog(PlatformCallbacks game, OverlayListener listener, Anime anime) {
        this.listener = listener;
        this.game = game;
        this.anime = anime;
        stage = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800);
        setViewport(stage);
        // The pager is built first, but its callbacks read button only when they fire, and
        // buildButtons assigns button before the constructor returns.
        createPager();
        buildButtons();
        stage.apply();
    }

    private void buildButtons() {
        (button = new PopupDialog("*", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
            {
                // Default cell sizes: title cells 50 square, content cells 300 by 40, button cells
                // 150 by 40. The dialog is fixed in place.
                getTitleTable().defaults().size(50);
                getContentTable().defaults().size(300, 40);
                getButtonTable().defaults().size(150, 40);
                setMovable(false);
            }

            @Override
            protected void result(Object object) {
                super.result(object);
                // show sets the open flag and this handler clears it before acting, so one showing
                // produces at most one outcome.
                if(isOpen()){
                    setOpen(false);
                    // A reference comparison. It matches because the "c" passed to button below is
                    // the same interned literal; an equal string built at run time would not match.
                    // "c" is the no button and "b" is the yes button.
                    if (object == "c") {
                        // In either confirm state, no goes back to OVERLAY_MENU, which is the only
                        // state in which ZoomView accepts pan and pinch.
                        if(GameState.getInstance().animeState.getState()== Anime.Ty.OVERLAY_SURETHOAI1){
                            GameState.getInstance().animeState.setState(Anime.Ty.OVERLAY_MENU);
                            pager.hide(ImageExporter.scrollX, false);
                        } else if(GameState.getInstance().animeState.getState()== Anime.Ty.OVERLAY_SURETHOAI2){
                            GameState.getInstance().animeState.setState(Anime.Ty.OVERLAY_MENU);
                            pager.hide(ImageExporter.scrollX, false);
                        } else {
                            // Logs when a button is pressed while the state is neither confirm
                            // state.
                            com.badlogic.gdx.Gdx.app.log("thoat", "loi");
                        }
                    } else {
                        if(GameState.getInstance().animeState.getState()== Anime.Ty.OVERLAY_SURETHOAI1){
                            GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(),false);
                            // The Runnable calls actorLayer.dismiss, which OverlayScreen
                            // implements by resetting the gallery tabs and turning hud input back
                            // on.
                            GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    GameState.getInstance().actorLayer.dismiss();
                                }
                            });
                        }
                        else if(GameState.getInstance().animeState.getState()== Anime.Ty.OVERLAY_SURETHOAI2){
                            // OverlayScreen.show calls configure(false, false, false), so the next
                            // OverlayStage.render writes the composed picture to its buffer.
                            GameState.getInstance().actorLayer.show();
                        } else {
                            com.badlogic.gdx.Gdx.app.log("thoat", "loi");
                        }
                    }

                }
            }

            @Override
            public com.badlogic.gdx.scenes.scene2d.ui.Dialog show(com.badlogic.gdx.scenes.scene2d.Stage stage, com.badlogic.gdx.scenes.scene2d.Action action) {
                // The flag must be set before showing, otherwise result ignores the next button
                // press.
                setOpen(true);
                return super.show(stage, action);
            }
        }).text(Strings.confirmExitMessage);
        // The no button is added first, so it sits left of yes in the button table.
        button.button(Strings.noLabel, "c");
        button.button(Strings.yesLabel, "b");
    }

    /**
     * OverlayScreen reaches the volume slider, menu and settings through this pager.
     */
    public PanelController getPager() {
        return pager;
    }

    public void createPager() {
        pager = new PanelController(this) {
            @Override
            public void onClose() {
                // onClose and onStart differ only in the state they set, and result reads that
                // state to decide what "yes" does.
                GameState.getInstance().animeState.setState(Anime.Ty.OVERLAY_SURETHOAI1);
                pager.hide(-500, true);
                // alpha(0) makes the dialog invisible at once, then it fades to 0.8 opacity over
                // 0.4 seconds.
                button.show(ExitDialog.this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8f, 0.4f, com.badlogic.gdx.math.Interpolation.fade)));
                // Set after show so the dialog is centred on the stage origin.
                button.setPosition(-button.getWidth()/2,-button.getHeight()/2);
            }

            @Override
            public void onStart() {
                // Identical to onClose except for the state, so yes here leads to actorLayer.show
                // instead of the home panel.
                GameState.getInstance().animeState.setState(Anime.Ty.OVERLAY_SURETHOAI2);
                pager.hide(-500, true);
                button.show(ExitDialog.this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0.8f, 0.4f, com.badlogic.gdx.math.Interpolation.fade)));
                button.setPosition(-button.getWidth()/2,-button.getHeight()/2);
            }
        };
    }

    public void resize(int width, int height) {
        // The camera is not re-centred, so world (0, 0) stays at the screen centre, which is why
        // the dialog is placed at minus half its size.
        stage.update(width, height);
    }
}
