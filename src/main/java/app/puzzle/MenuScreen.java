/*
 * Runs the puzzle board stage and the menu stage as one screen, and serves as the PuzzleCallbacks
 * the menu reports to. The constructor registers the screen with GameState, then builds the
 * PuzzleStage and an anonymous MenuGroup whose abstract hooks act on that stage's board. Loading
 * ends in finishLoading, which detaches the board and opens the mode choice from the game. The
 * choice comes back as onOpen, and enterGame then restores the board and brings in the nut bar.
 * Each frame, the menu is drawn over the board.
 */
package app.puzzle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import app.core.ImageExporter;
import app.screen3.GameScreen;
import app.screen3.GameView;
import app.shader.SpriteActor;
import game.core.GameState;
import app.buffer.FrameBuffer;
import photo.smile.comic.ninja.Anime;

public class MenuScreen extends GameView implements PuzzleCallbacks {
    public PuzzleStage view;
    public MenuGroup menu;

    public MenuScreen(GameScreen panelManager, FrameBuffer frameBuffer, Anime caretDrawer) {
        GameState.getInstance().setDialogHost(this);

        view = new PuzzleStage(GameState.getInstance().controller, panelManager);
        // The menu receives this screen as its PuzzleCallbacks, so sound panel changes reach
        // onSelect.
        menu = new MenuGroup(GameState.getInstance().controller, panelManager, caretDrawer,
                this) {

            @Override
            public void resetView() {
                // Removes the background actor from the board and turns board input off.
                // setNextScene adds the background back.
                view.getBoard().getBackground().remove();
                view.setBoardInput(false);
            }

            @Override
            public void setMusic(boolean music) {
                GameState.getInstance().settings.setLoading(music);
            }

            @Override
            public void moveCamera(float scrollX, float scrollY, float zoom, boolean isInsert, boolean random) {
                view.getBoard().setEyeState(scrollX, scrollY, zoom, isInsert, random);
            }

            @Override
            public void setVolume(int index, float transparency, boolean instant, boolean animated) {
                view.setBoardLayer(index, transparency, instant, animated);
            }

            @Override
            public boolean keyDown(int keyCode) {
                // 4 is the Android back key
                if (keyCode == 4) {
                    // Runs the current state's back step before the Stage's own key handling,
                    // whose result is still returned.
                    handleAnimation(GameState.getInstance().animeState.getState());
                }
                return super.keyDown(keyCode);
            }

            @Override
            public void showText(String backFrameName, boolean isPiece, boolean preview, boolean isPremium) {
                view.getBoard().playEyeAnimation(backFrameName, isPiece, preview, isPremium);
            }

            @Override
            public void handleSwipe(SpriteActor mainShader, Vector2 mainBaseline, Vector2 mainPivot,
                                    Vector2 mainFlip, Vector2 mainWrap, Vector2 mainOffset, Vector2 mainScale,
                                    SpriteActor challengeShader, Vector2 challengeBaseline, Vector2 challengePivot,
                                    Vector2 challengeFlip, Vector2 challengeWrap, Vector2 challengeOffset, Vector2 challengeScale) {
                view.setPieceVertices(mainShader, mainBaseline, mainPivot, mainFlip, mainWrap, mainOffset, mainScale,
                        challengeShader, challengeBaseline, challengePivot, challengeFlip, challengeWrap, challengeOffset, challengeScale);
            }

            @Override
            public void closeView() {
                // Like resetView, but turns both handle sets off instead of board input.
                view.getBoard().getBackground().remove();
                view.setRightHandle(false);
                view.setLeftRightHandles(false);
            }

            @Override
            public void setScroll(boolean scrollX, boolean scrollY) {
                view.getBoard().setEyeVisible(scrollX, scrollY);
            }

            @Override
            public void setButtonsEnabled(boolean enabled) {
                view.resetBoard(enabled);
            }

            @Override
            public void setNextScene(boolean leftRight) {
                // Re-adds the background that resetView or closeView removed and lays out the
                // board before turning handles on. True enables the left-right pair; false enables
                // only the right handle.
                view.getBoard().addActor(view.getBoard().getBackground());
                view.getBoard().layout();
                if (leftRight) {
                    view.setLeftRightHandles(true);
                } else {
                    view.setRightHandle(true);
                }
            }
        };

    }

    private void resize2(int width, int height) {
        // Resizes the board's viewport and the menu's viewport together, so both follow the same
        // window size.
        view.resizeViewport(width, height);
        menu.resize(width, height);
    }

    public PuzzleStage getView() {
        return view;
    }

    public MenuGroup getMenu() {
        return menu;
    }

    @Override
    public void onOpen() {
        // Reached when a mode is picked in the options dialog opened with fromGame true.
        enterGame();
    }

    @Override
    public void onClose() {
        // Reached after the home panel switch that follows yes in the first exit dialog.
        menu.getSelector().getDialog().resetAll();

    }

    @Override
    public void onSelect(int index, float transparency) {
        view.setBoardStyle(index, transparency);
    }

    @Override
    public void onReset() {
        // Reached from yes in the exit dialog under THOAI2.
        view.beginCapture(false, false, false, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Called with true by hideConfirm and resumeGame, and with false by exitToMenu.
        view.setBoardEnabled(enabled);
    }

    @Override
    public void onStart() {
        view.getBoard().applyLayout(true, false);
    }

    @Override
    public void setLayout(float x, float y, float z, boolean animated, boolean instant) {
        getView().applyTransform(x, y, z, animated, instant);
    }

    @Override
    public void render(float delta) {
        // Stage.act() without an argument takes libGDX's own capped frame delta, not the delta
        // passed in. Drawing the menu last keeps it over the board.
        menu.act();
        view.renderFrame(delta);
        menu.draw();
    }

    @Override
    public void resize(int width, int height) {
        resize2(width, height);
    }

    public void finishLoading(Texture backFrameBuffer, boolean customPieces) {
        ImageExporter.isPremium = true;

        // Turns off both handle sets, detaches and disables the board, then opens the mode choice
        // with fromGame true. Whichever mode is picked then returns through onOpen to enterGame.
        view.setLeftRightHandles(false);
        view.setRightHandle(false);
        view.getBoard().remove();
        view.setBoardEnabled(false);
        menu.showOptions(true);
        GameState.getInstance().controller.onModeChanged(1);

    }

    public void enterGame() {
        // Puts back the board that finishLoading removed, places the pieces from the frame buffer
        // and gives both sliders' handles that same region.
        view.addActor(view.getBoard());
        view.placePiece(GameState.getInstance().frameBuffer);
        menu.getControls().getController().getUpperSlider().getHandles().setRegion(GameState.getInstance().frameBuffer);
        menu.getControls().getController().getLowerSlider().getHandles().setRegion(GameState.getInstance().frameBuffer);

        // Next the nut bar comes in and loading is switched off through setLoading(false), the
        // same call setMusic(false) makes. The left-right handles are enabled last.
        menu.returnToPause();

        GameState.getInstance().settings.setLoading(false);

        view.setLeftRightHandles(true);

    }
}
