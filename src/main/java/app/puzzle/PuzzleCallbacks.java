/*
 * Declares the notifications a puzzle host must handle, from opening and level selection through
 * to layout changes.
 */
package app.puzzle;

public interface PuzzleCallbacks {
    void onOpen();

    void onClose();

    void onSelect(int level, float progress);

    void onReset();

    void setEnabled(boolean enabled);

    void onStart();

    void setLayout(float layoutX, float layoutY, float scale, boolean reset, boolean resize);
}
