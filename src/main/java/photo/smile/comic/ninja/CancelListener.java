/*
 * Forwards cancellation of an InputDialog to the libGDX thread: onCancel posts a CancelRunnable,
 * which calls the listener's canceled() there.
 */
package photo.smile.comic.ninja;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

class CancelListener implements DialogInterface.OnCancelListener {
    final InputDialog dialog;
    CancelListener(InputDialog dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Gdx.app.postRunnable(new CancelRunnable(this));
    }

}
