package app.sticker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import app.cylerio.ShaderImage;
import app.screen3.GameScreen;
import app.screen3.GameView;
import game.core.GameState;
import photo.smile.comic.ninja.Anime;

/**
 * Panel for the sticker editor: the sticker stage (view) under the sticker menu (menu). It
 * registers itself as GameState's stageHost before the menu is built, so every stageHost call of
 * the menu, its dialogs, the sticker album and the stickers reaches this panel.
 */
public class AlbumScreen extends GameView implements DialogHost {
    private final StickerEditorScreen view;
    private final StickerMenu menu;
    /**
     * Set when the photo is taken over (goHome): the finish callback of that pass releases the
     * stage's buffer, whose texture is then the photo, so the next showImage must not dispose it.
     */
    private boolean applied = false;
    /**
     * False when the draw mode could not make its masked cutout (the sticker lies outside the
     * photo); cancel and confirm then only return to the menu.
     */
    private boolean drawReady = false;

    public AlbumScreen(GameScreen screen, Anime anime) {
        // Must come before the menu is built, because the menu is handed GameState's stageHost.
        GameState.getInstance().setStageHost(this);
        view = new StickerEditorScreen(GameState.getInstance().controller, screen);
        menu = new StickerMenu(GameState.getInstance().controller, GameState.getInstance().stageHost, anime) {
        };
    }

    public StickerMenu getMenu() {
        return menu;
    }

    public StickerEditorScreen getView() {
        return view;
    }

    @Override
    public void render(float delta) {
        // The view renders between the menu's act() and draw(); keep this order.
        menu.act();
        view.render(delta);
        menu.draw();
    }

    @Override
    public void resize(int width, int height) {
        view.resizeViewport(width, height);
        menu.resizeViewport(width, height);
    }

    /**
     * Opens the editor on the current photo: only the menu bar is shown, the editor takes the
     * photo from GameState's frameBuffer, and one detached pass draws it into the canvas.
     */
    public void showImage(Texture texture, boolean flip) {
        menu.closeDialog();
        view.getStickerActor().reloadImage();
        if (!applied) {
            view.disposeBuffer();
        }
        applied = false;
        view.resetBuffer();
        view.detachSticker(false, false);
        GameState.getInstance().settings.setLoading(false);
    }

    private ShaderImage selectedImage() {
        return view.getStickerActor().getSelected().getContent().getShaderImage();
    }

    @Override
    public void loadImage(String path) {
        view.getStickerActor().addSticker(new Texture(Gdx.files.internal(path)), true, null);
    }

    /**
     * MenuController's setters hide on true: false shows the tool strip for the sticker being
     * touched, true takes it away.
     */
    @Override
    public void setInputEnabled(boolean enabled) {
        menu.dialog.choicePanel.setActive(enabled);
    }

    /**
     * true leaves the menu bar alone on screen: every dialog and the tool strip are hidden.
     */
    @Override
    public void setMenuVisible(boolean visible) {
        menu.dialog.setPanelsEnabled(visible);
        menu.dialog.choicePanel.setActive(visible);
    }

    /**
     * true removes the menu bar and blocks its buttons while the photo is taken over.
     */
    @Override
    public void setBlocked(boolean blocked) {
        menu.dialog.menu.setActive(blocked);
    }

    /**
     * Runs after the panel has been left, through apply or cancel. Both ways out turn the hud's
     * input off for the transition; it is turned on again here, back on the home panel.
     */
    @Override
    public void reset() {
        view.getStickerActor().removeAllStickers();
        menu.showDialog();
        GameState.getInstance().settings.setInteractive(true);
    }

    @Override
    public void resetGame() {
        view.getStickerActor().removeAllStickers();
        view.detachSticker(false, false);
    }

    /**
     * The stickers are drawn into the photo by the stage's next render.
     */
    @Override
    public void goHome() {
        view.disposeBuffer();
        applied = true;
        view.setEditMode(false, false, false);
    }

    @Override
    public void setVolume(float volume) {
        view.getStickerActor().setStroke(volume);
    }

    @Override
    public void setSpeed(int speed) {
        view.getStickerActor().updateBrushSize(speed);
    }

    @Override
    public void applyViewMode(boolean vertical, boolean horizontal, int size) {
        view.getStickerActor().getCutout().configureBlur(vertical, horizontal, size);
    }

    /**
     * Without a masked cutout there is nothing to draw on: touches are then ignored until the
     * dialog's confirm or cancel returns to the menu.
     */
    @Override
    public void startStickerDraw() {
        drawReady = view.getStickerActor().createMaskedCutoutFromSelected();
        if (!drawReady) {
            GameState.getInstance().animeState.setState(Anime.Ty.KHONG_DC_LAMGI_HET_NHO_CHUA);
        }
    }

    @Override
    public void cancelEdit() {
        if (drawReady) {
            view.getStickerActor().clearMaskedCutout();
        }
        drawReady = false;
        view.getStickerActor().returnToStickerMenu();
    }

    @Override
    public void confirmEdit() {
        if (drawReady) {
            view.getStickerActor().applyMaskedCutout(view.getStickerActor().getMaskedCutout());
        } else {
            view.getStickerActor().returnToStickerMenu();
        }
        drawReady = false;
    }

    @Override
    public void startStickerBlur() {
        view.getStickerActor().createCutoutFromSelected();
    }

    @Override
    public void cancelViewMode() {
        view.getStickerActor().clearCutout();
        view.getStickerActor().returnToStickerMenu();
    }

    @Override
    public void confirmViewMode() {
        view.getStickerActor().applyCutout(view.getStickerActor().getCutout());
    }

    /**
     * The selected sticker moves among the others, so the canvas is drawn again with it in place;
     * its handles are taken down first so they stay out of that drawing.
     */
    @Override
    public void showPrevious() {
        view.getStickerActor().sendSelectedBackward();
        view.detachSticker(false, true);
    }

    @Override
    public void showNext() {
        view.getStickerActor().bringSelectedForward();
        view.detachSticker(false, true);
    }

    /**
     * Tool 14 duplicates the selected sticker.
     */
    @Override
    public void applyToolFourteen() {
        view.flushSticker();
    }

    /**
     * Tool 15 resets the selected sticker's size, angle and effects.
     */
    @Override
    public void applyToolFifteen() {
        view.getStickerActor().applySelected();
    }

    @Override
    public void setAlpha(float alpha) {
        ShaderImage image = selectedImage();
        image.setColor(image.getColor().r, image.getColor().g, image.getColor().b, alpha);
    }

    @Override
    public void setPan(float value) {
        selectedImage().setParamD(value);
    }

    @Override
    public void setZoom(float value) {
        selectedImage().setParamC(value);
    }

    @Override
    public void setTilt(float value) {
        selectedImage().setParamE(value);
    }

    /**
     * mode 5 turns the hue by value (paramA), -4 fades to black and white by value (paramB), 0
     * turns both off.
     */
    @Override
    public void applyFilter(int mode, float value) {
        ShaderImage image = selectedImage();
        image.setParamA(mode == 5 ? value : 0);
        image.setParamB(mode == -4 ? value : 0);
    }

    @Override
    public void setOption(int option, boolean on, float value) {
        selectedImage().setEffectLevel(option, on, value);
    }

    /**
     * Tabs 1 to 4 (Norm, Mix1, Mix2, Light) are the blend modes of ShaderImage.
     */
    @Override
    public void selectTab(int index) {
        selectedImage().setBlendMode(index);
    }

    @Override
    public void applyColor(float r, float g, float b) {
        ShaderImage image = selectedImage();
        image.setColor(r, g, b, image.getColor().a);
    }
}
