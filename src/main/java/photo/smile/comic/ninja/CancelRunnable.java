/*
 * Calls canceled() on the input listener of the dialog that owns the given CancelListener, on the
 * libGDX thread that posted this runnable.
 */
package photo.smile.comic.ninja;

class CancelRunnable implements Runnable {
    final CancelListener cancelListener;
    CancelRunnable(CancelListener cancelListener) {
        this.cancelListener=cancelListener;
    }
    @Override
    public void run() {
        cancelListener.dialog.listener.canceled();
    }
}
