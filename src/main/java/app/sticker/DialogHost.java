package app.sticker;

/**
 * Sticker editing operations. AlbumScreen implements them and registers itself in GameState as
 * the stageHost; the sticker menu, its dialogs, the sticker album and the stickers call them.
 */
public interface DialogHost {
    void loadImage(String path);

    void setInputEnabled(boolean enabled);

    void setMenuVisible(boolean visible);

    void setBlocked(boolean blocked);

    void reset();

    void resetGame();

    void goHome();

    void setVolume(float volume);

    void setSpeed(int speed);

    void applyViewMode(boolean vertical, boolean horizontal, int size);

    void startStickerDraw();

    void cancelEdit();

    void confirmEdit();

    void startStickerBlur();

    void cancelViewMode();

    void confirmViewMode();

    void showPrevious();

    void showNext();

    void applyToolFourteen();

    void applyToolFifteen();

    void setAlpha(float alpha);

    void setPan(float value);

    void setZoom(float value);

    void setTilt(float value);

    void applyFilter(int mode, float value);

    void setOption(int option, boolean on, float value);

    void selectTab(int index);

    void applyColor(float r, float g, float b);
}
