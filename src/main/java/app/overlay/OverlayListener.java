/*
 * Callbacks for loading textures, showing, fading, relayout and dismissing the overlay.
 */
package app.overlay;

public interface OverlayListener {

    void loadTexture(String id,int index, float volumePercent);

    void show();

    void fadeView(float alpha);

    void refreshLayout();

    void dismiss();
}
