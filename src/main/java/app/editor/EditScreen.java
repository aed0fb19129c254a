/*
 * Routes sticker-editing commands to two panels: a SceneRenderer whose menu holds the sticker, and
 * a BaseScreen drawn over it. The constructor registers this object as GameState's effects
 * handler, so other code, such as the sticker's tap gesture, reaches these methods through
 * GameState. Font, font-size, text and hide requests are posted through settings.runOnUiThread.
 * Offset, colour and alpha changes run directly on the caller's thread. Font, font-size and text
 * updates catch any failure, call recoverEditing and show a toast. Each frame the BaseScreen acts,
 * the SceneRenderer renders, and then the BaseScreen draws on top.
 */
package app.editor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;

import app.buffer.FrameBuffer;
import app.core.ImageExporter;
import app.screen3.GameScreen;
import app.screen3.GameView;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

public class EditScreen extends GameView implements EditorActions {
    /**
     * Holds the menu that sticker edits go through; the panel is also shown, hidden and reset
     * directly.
     */
    private SceneRenderer editPanel;
    private BaseScreen stickerPanel;

    /**
     * setEffects(this) must come before the BaseScreen is built, because the BaseScreen is passed
     * GameState's effects, which by then is this screen.
     */
    public EditScreen(GameScreen gameScreen, FrameBuffer offscreenBuffer, Anime anim) {
        // Set the effect package
        GameState.getInstance().setEffects(this);
        // Construct the screens
        this.editPanel = new SceneRenderer(GameState.getInstance().controller, gameScreen);
        this.stickerPanel = new BaseScreen(GameState.getInstance().controller, GameState.getInstance().effects, anim) {
        };
    }

    /**
     * Inside the runnable, the atlas and level assets are loaded before the panel is un-hidden and
     * the level icons are refreshed, since those later steps use the loaded assets.
     */
    public void enterEditor() {
        // Switch to editor screen
        GameState.getInstance().settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameState.getInstance().assets.loadAtlas();
                GameState.getInstance().assets.levelAssets.finishLoading();
                editPanel.setPanelHidden(false);
                stickerPanel.getTransition().getAmountPanel().getFontPicker().refreshLevelIcons();
            }
        });
        // The loading flag is cleared right after the runnable is posted, without waiting for it
        // to finish.
        GameState.getInstance().settings.setLoading(false);
    }

    public SceneRenderer getEditPanel() {
        return editPanel;
    }

    public BaseScreen getStickerPanel() {
        return stickerPanel;
    }

    /**
     * This is the failure path for font, font-size and text updates.
     */
    public void recoverEditing() {
        GameState.getInstance().settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               try { // Reset the editor
                   editPanel.setPanelShown(false);
                }
               catch(Throwable ignored) {
                   // If setPanelShown(false) throws, the editor falls back to
                   // setPanelHidden(false).
                   editPanel.setPanelHidden(false);
               }
            }
        });
    }

    @Override
    public void loadFont(String name) {
        // Update the sticker
        GameState.getInstance().settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    editPanel.getMenu().applyFont(name);
                }
                catch(Throwable e) {
                    // The panel is reset and the user is told; the exception itself is discarded.
                    recoverEditing();
                    GameState.getInstance().controller.showToast("Can not load font!");
                }
            }
        });
    }

    @Override
    public void setSize(int x, int y) {
        // Update the sticker
        editPanel.getMenu().setSize(x, y);
    }

    @Override
    public void setSizeAndFlip(boolean flip, int x, int y) {
        // Update the sticker
        editPanel.getMenu().setSizeAndFlip(flip, x, y);
    }

    @Override
    public void resetEditor() {
        editPanel.configure(false, false, false);
    }

    @Override
    public void setFontSize(int size) {
        // Update the sticker
        GameState.getInstance().settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    editPanel.getMenu().setFontSize(size);
                }
                catch(Throwable e) {
                    recoverEditing();
                    GameState.getInstance().controller.showToast("Can not load font!");
                }
            }
        });
    }

    @Override
    public void hideEditor() {
        // Hide the editor
        GameState.getInstance().settings.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                editPanel.setPanelHidden(false);
            }
        });
    }

    @Override
    public void setOpacity(int size) {
        // Update the sticker
        editPanel.getMenu().getSticker().setFontSize(size);
    }

    /**
     * The prompt is prefilled with the label's current text. The result is posted to the UI thread
     * and then passed once more through Gdx.app.postRunnable before it is applied.
     */
    @Override
    public void promptText() {
        // Ask the user for the sticker text
        GameState.getInstance().controller.requestTextInput(new Input.TextInputListener() {
            @Override
            public void input(String text) {
                // Update the sticker
                GameState.getInstance().settings.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.badlogic.gdx.Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    editPanel.getMenu().applyText(text);
                                }
                                catch(Throwable e) {
                                    recoverEditing();
                                    GameState.getInstance().controller.showToast("Can not load font and text!");
                                }
                            }
                        });
                    }
                });
            }

            // Cancelling leaves the sticker text as it was.
            @Override
            public void canceled() {

            }
        }, editPanel.getMenu().getSticker().label.getText().toString());
    }

    /**
     * Keeps the label's RGB and replaces only its alpha, then derives the shadow alpha from it.
     */
    @Override
    public void setAlpha(float opacity) {
        // Update the sticker opacity
        editPanel.getMenu().getSticker().getLabel().setColor(
                editPanel.getMenu().getSticker().label.getColor().r,
                editPanel.getMenu().getSticker().label.getColor().g,
                editPanel.getMenu().getSticker().label.getColor().b,
                opacity);
        // The shadow alpha is read from the label after the update above, so it follows the new
        // opacity at 60%: an opacity of 0.5 gives a shadow alpha of 0.3.
        editPanel.getMenu().getSticker().getShadow().setColor(
                editPanel.getMenu().getSticker().shadow.getColor().r,
                editPanel.getMenu().getSticker().shadow.getColor().g,
                editPanel.getMenu().getSticker().shadow.getColor().b,
                editPanel.getMenu().getSticker().label.getColor().a * 0.6f
        );
    }

    /**
     * Only the label's RGB changes. Its current alpha is kept, and the shadow colour is left
     * untouched.
     */
    @Override
    public void setColor2(float r, float g, float b) {
        // Update the sticker color
        editPanel.getMenu().getSticker().getLabel().setColor(
                r, g, b, editPanel.getMenu().getSticker().label.getColor().a);
    }


    @Override
    public void render(float delta) {
        // Render the stage and environment
        stickerPanel.act();
        editPanel.render(delta);
        // The BaseScreen is drawn after the editor render, so it appears on top. Its act runs
        // first, so it draws the state from this frame.
        stickerPanel.draw();
    }

    /**
     * Both panels get the same viewport size, which keeps their coordinates aligned.
     */
    @Override
    public void resize(int width, int height) {
        // Resize the components
        editPanel.setViewportSize(width, height);
        stickerPanel.setViewportSize(width, height);
    }


    /**
     * Sets the premium flag and the TEXT_MENU state, and loads GameState.frameBuffer into the menu
     * before showing the editor. The sticker panel's toolbar then slides to ImageExporter.scrollX.
     */
    public void startEditing(Texture texture, boolean startFrom1) {
        ImageExporter.isPremium = true;
        GameState.getInstance().animeState.setState(Anime.Ty.TEXT_MENU);
        // Load the texture to be edited
        editPanel.getMenu().setTexture(GameState.getInstance().frameBuffer);
        // Show the editor
        enterEditor();
        // Scroll the sticker panel
        stickerPanel.getTransition().slideToolbar(ImageExporter.scrollX, false);
    }
}
