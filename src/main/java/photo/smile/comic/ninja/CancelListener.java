package photo.smile.comic.ninja;

import android.content.DialogInterface;

import input.g_2;

/**
 * Cancel is reported through CancelRunnable instead of calling the listener directly.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    final InputDialog dialog;
    CancelListener(InputDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        g_2.a.j(new CancelRunnable(this));
    }

}
