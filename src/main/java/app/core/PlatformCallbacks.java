/*
 * Declares the calls the shared core code makes into the platform host: dialogs and toasts, text
 * input, camera, flash and grid switches, preview layout, mode and filter changes, ads and feature
 * checks.
 */
package app.core;

import com.badlogic.gdx.Input;

public interface PlatformCallbacks {
    boolean isCameraReady();

    boolean confirmAction(boolean isSave);

    void setGridVisible(boolean isChecked);

    void showToast(String string);

    void exit();

    void showExitDialog();

    /**
     * The libGDX listener gets the entered text through input() or a cancel through canceled().
     */
    void requestTextInput(Input.TextInputListener keycode, String msg);

    void onModeChanged(int previousSelectedIndex);

    void setFlashEnabled(boolean flashEnabled);

    void setCameraEnabled(boolean cameraEnabled);

    int getSelectedIndex();

    int getSdkVersion();
    /**
     * The decode size limit the implementation sets from the heap size. ImageExporter.screenWidth
     * is set from it.
     */
    int getScreenHeight();

    void layoutPreview(int x, int y, int w, int h, boolean playing, boolean visible);

    void onFilterChanged(int position);

    boolean isPremiumUser();

    boolean showInterstitial();

    int getCurrentMode();

    void hideBanner();

    void txt(String s);

    String getAppVersion();

    boolean isFeatureEnabled(int position);

    /**
     * The Runnable lets the host run follow-up work when the dialog is acted on.
     */
    void showDialog(int i, int y, int width1, int height, String s, boolean b, Runnable runnable);
}
