/*
 * Declares host hooks for input, back navigation, UI-thread work and loading.
 */
package app.core;

public interface ViewController {
    void setInteractive(boolean interactable);

    void onBackPressed();

    void runOnUiThread(Runnable runnable);

    void setLoading(boolean loading);
}
