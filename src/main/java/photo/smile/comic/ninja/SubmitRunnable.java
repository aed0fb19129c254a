/*
 * Runs on the libGDX thread after Ok. It trims the text and passes it to the listener only when it
 * is non-empty and within FileUtils.CONST_LETTER_LIMIT; otherwise it shows a long toast. For
 * example, "  hi " reaches the listener as "hi", while spaces only give "Please enter text !".
 */
package photo.smile.comic.ninja;

import android.widget.EditText;

import app.util.FileUtils;

import com.badlogic.gdx.Input;

class SubmitRunnable implements Runnable {
    final InputDialog dialog;
    final EditText input;
    final Input.TextInputListener listener;
    SubmitRunnable(InputDialog dialog, EditText input, Input.TextInputListener listener) {
        this.dialog=dialog;
        this.input=input;
        this.listener=listener;
    }
    @Override
    public void run() {
        String currtext = input.getText().toString().trim();
        if (currtext.isEmpty()) dialog.activity.txt( "Please enter text !");
        else {
            if (currtext.length() > FileUtils.CONST_LETTER_LIMIT) dialog.activity.txt("Too long: > " + FileUtils.CONST_LETTER_LIMIT + "letters");
            else listener.input(currtext);
        }
    }

}
