/*
 * A scene2d stage that owns a slider menu, a game screen flow and one confirmation dialog, sharing
 * a fit viewport of panelOffsetX by 800 world units. The flow's back and menu callbacks write a
 * request state into the shared GameState animeState, slide the flow to -500 and fade the dialog
 * in. The dialog's result then reads that same state to either go back to drawing or leave it, so
 * the state has to be set before each showing.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.core.Strings;
import app.core.ImageExporter;
import app.core.ViewController;
import app.puzzle.PopupDialog;
import app.screen2.GameScreenBase;
import app.screen2.SliderMenu;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public abstract class BaseMenuScreen extends com.badlogic.gdx.scenes.scene2d.Stage {
  private final ViewController context;
  private final Anime anime;
  private final GameListener config;
  private final com.badlogic.gdx.utils.viewport.FitViewport viewport;
  public SliderMenu flowBase;
  private GameScreenBase screenFlow;
  private PopupDialog exitButton;
  public BaseMenuScreen(ViewController context, Anime anime, GameListener config) {
    this.context = context;
    this.anime = anime;
    this.config = config;
    // A fit viewport keeps the panelOffsetX by 800 world size and letterboxes the rest of the
    // screen.
    this.viewport = new com.badlogic.gdx.utils.viewport.FitViewport(ImageExporter.panelOffsetX, 800f);
    setViewport(viewport);
    // The flow callbacks look up exitButton only when pressed, so the dialog just has to exist
    // before the first press.
    createScreenFlow();
    createExitButton();
    viewport.apply();
  }

  private void createExitButton() {
    exitButton = new PopupDialog("*", GameState.getInstance().assets.manager.get(GameState.getInstance().assets.skinPath, Skin.class)) {
      {
        // These defaults are set in the instance initializer, before text and button add their
        // cells, so the message gets a 300 by 40 cell and each button a 150 by 40 cell.
        getTitleTable().defaults().size(50f);
        getContentTable().defaults().size(300f, 40f);
        getButtonTable().defaults().size(150f, 40f);
        setMovable(false);
      }

      @Override
      protected void result(Object object) {
        super.result(object);
        // The open flag makes each showing handle exactly one result; show sets it again when
        // the dialog is shown.
        if(isOpen()) {
          setOpen(false);
          // "c" keeps drawing, any other result leaves the current flow.
          if (object == "c") {
            // Any other state means neither flow callback opened the dialog, and the result is
            // only logged.
            if (GameState.getInstance().animeState.getState() == Anime.Ty.TOC_SURETHOAI1) {
              GameState.getInstance().animeState.setState(Anime.Ty.TOC_DRAW);
              // Going back to TOC_DRAW re-enables the touch handling in ZoomScreen, which acts
              // only in that state, and the flow slides back to scrollX.
              screenFlow.show(ImageExporter.scrollX, false);
            }else if (GameState.getInstance().animeState.getState() == Anime.Ty.TOC_SURETHOAI2) {
              GameState.getInstance().animeState.setState(Anime.Ty.TOC_DRAW);
              screenFlow.show(ImageExporter.scrollX, false);
            }else { com.badlogic.gdx.Gdx.app.log("thoat", "loi"); }
          }
          else {
            // What "b" does depends on the state that opened the dialog. SURETHOAI1 returns home
            // without the painting and SURETHOAI2 arms the capture that applies it.
            if (GameState.getInstance().animeState.getState() == Anime.Ty.TOC_SURETHOAI1) {
              // The home panel gets the frame buffer texture, and the renderer is disposed only in
              // the runnable that switchPanelDelayed runs after the panel switch.
              GameState.getInstance().levelData.getHomePanel().showImage(GameState.getInstance().frameBuffer.getTexture(),false);
              GameState.getInstance().levelData.switchPanelDelayed(new Runnable() {
                @Override
                public void run() {
                  GameState.getInstance().renderer.dispose();
                }
              });
            }else if (GameState.getInstance().animeState.getState() == Anime.Ty.TOC_SURETHOAI2) {
              GameState.getInstance().renderer.hideAll();
            }else { com.badlogic.gdx.Gdx.app.log("thoat", "loi"); }
          }
        }
      }

      @Override
      public com.badlogic.gdx.scenes.scene2d.ui.Dialog show(com.badlogic.gdx.scenes.scene2d.Stage stage, com.badlogic.gdx.scenes.scene2d.Action action) {
        setOpen(true);
        return super.show(stage, action);
      }
    };
    // The objects passed to button are what result receives: the no label sends "c" and keeps
    // drawing, and the yes label sends "b" and leaves.
    exitButton.text(Strings.confirmExitMessage);
    exitButton.button(Strings.noLabel, "c");
    exitButton.button(Strings.yesLabel, "b");
  }

  private void createScreenFlow() {
    flowBase = new SliderMenu(this) {

    };

      screenFlow = new GameScreenBase(this) {
      @Override
      public void onBackPressed() {
        // The state is set before the dialog shows, so result knows which request opened it.
        GameState.getInstance().animeState.setState(Anime.Ty.TOC_SURETHOAI1);
        // Passing -500 with true moves the flow aside while the dialog is up; the "c" result
        // brings it back to scrollX.
        screenFlow.show(-500f, true);
        // The sequence sets alpha to 0 at once, then fades to 0.8 over 0.4 seconds.
        exitButton.show(BaseMenuScreen.this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(.8f, .4f, com.badlogic.gdx.math.Interpolation.fade)));
        // Offsets by half the dialog size so its center sits at the stage origin; this comes after
        // show, which sizes the dialog.
        exitButton.setPosition(-exitButton.getWidth() / 2,-exitButton.getHeight() / 2);
      }
      @Override
      public void onMenuPressed() {
        // Same steps as onBackPressed except for the state, which makes "b" hide the renderer
        // instead of returning home.
        GameState.getInstance().animeState.setState(Anime.Ty.TOC_SURETHOAI2);
        screenFlow.show(-500f, true);
        exitButton.show(BaseMenuScreen.this, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0f), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(.8f, .4f, com.badlogic.gdx.math.Interpolation.fade)));
        exitButton.setPosition(-exitButton.getWidth() / 2,-exitButton.getHeight() / 2);
      }
    };
  }

  public GameScreenBase getScreenFlow() {
    return screenFlow;
  }

  public void resize(int width, int height) {
    // Only the screen viewport is recomputed; without the centerCamera flag the camera position is
    // left as it is.
    viewport.update(width, height);
  }
}
