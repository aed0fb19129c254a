/*
 * Builds and shows a multi-line text dialog for a libGDX TextInputListener.
 * AndroidLauncher.showInputDialog runs it on the UI thread through runOnUiThread. run() places a
 * bold counter above an EditText filled with initialText, and CharLimitWatcher keeps the counter
 * and the length limit. Ok posts a SubmitRunnable, and a cancel posts a CancelRunnable through
 * CancelListener. Both go to the libGDX thread, so the listener is called there rather than on the
 * UI thread.
 */
package photo.smile.comic.ninja;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.FileUtils;

import com.badlogic.gdx.Input;

import com.badlogic.gdx.Gdx;

class InputDialog implements Runnable {
    final AndroidLauncher activity;
    final String title;
    final String initialText;
    final Input.TextInputListener listener;

    InputDialog(AndroidLauncher activity, String title, String initialText, Input.TextInputListener listener) {
        this.activity = activity;
        this.title = title;
        this.initialText = initialText;
        this.listener = listener;
    }
    /**
     * The dialog and which arguments are not read. The EditText is read later, on the libGDX
     * thread, by SubmitRunnable.
     */
    private void submitText(EditText input, Input.TextInputListener listener, DialogInterface dialog, int which) {
        Gdx.app.postRunnable(new SubmitRunnable(this,input,listener));
    }

    @Override
    public void run() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        final EditText input = new EditText(activity);
        input.setText(initialText);
        input.setSingleLine(false);
        input.setHorizontalScrollBarEnabled(false);
        input.setVerticalScrollBarEnabled(true);

        // Sentences start with a capital, and Enter inserts line breaks instead of closing the
        // dialog.
        input.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // add char counter
        final TextView charCounter = new TextView(activity);
        // The counter reads CONST_LETTER_LIMIT when the dialog opens, so it reflects the tier most
        // recently set by getScreenHeight().
        charCounter.setText( "0 / " + FileUtils.CONST_LETTER_LIMIT +" ");
        charCounter.setGravity(Gravity.END);
        charCounter.setTypeface(null, Typeface.BOLD);
        input.addTextChangedListener(new CharLimitWatcher(this,input,charCounter));
        LinearLayout containerLinerLayout=new LinearLayout(activity);
        containerLinerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLinerLayout.addView(charCounter);
        containerLinerLayout.addView(input);
        alert.setView(containerLinerLayout);
        // Ok sits in the negative-button slot. As with any AlertDialog button, clicking it closes
        // the dialog and then submits the text.
        alert.setNegativeButton("Ok", (dialog, w) -> submitText(input, listener, dialog, w));
        alert.setOnCancelListener(new CancelListener(this));
        alert.show();
    }
}
