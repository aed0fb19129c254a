/*
 * Callback contract for tool selection, flip state, zoom changes, mode checks and enabling.
 */
package app.editor2;

public interface EditorListener {
    void onToolChanged(int idToolCrop);
    void setFlipState(boolean isFlipHorizontal, boolean isFlipVertical);
    void onZoomChanged(float zoom);

    boolean canApplyMode(int idToolCrop);

    void setEnabled(boolean b);
}
