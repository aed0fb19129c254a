/*
 * Keeps an InputDialog's text within FileUtils.CONST_LETTER_LIMIT and keeps a "length / limit"
 * counter up to date. An edit that goes over the limit shows a toast, cuts the text back to the
 * limit and moves the cursor to its end. Because setText calls onTextChanged again, that second
 * call finds the length within the limit.
 */
package photo.smile.comic.ninja;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.util.FileUtils;

class CharLimitWatcher implements TextWatcher {
    final InputDialog dialog;
    final EditText input;
    final TextView counter;
    CharLimitWatcher(InputDialog dialog, EditText input, TextView charCounter) {
        this.dialog =dialog;
        this.input=input;
        this.counter=charCounter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int lenp=s.length();
        // For example, with a limit of 1000, a paste that reaches 1012 characters is cut to 1000,
        // and the counter reads "1000 / 1000 ".
        if (lenp > FileUtils.CONST_LETTER_LIMIT) {
            dialog.activity.showToast("Exceeded " + FileUtils.CONST_LETTER_LIMIT + " characters!");
            input.setText(s.subSequence(0, FileUtils.CONST_LETTER_LIMIT));
            input.setSelection(FileUtils.CONST_LETTER_LIMIT);
        }
        counter.setText(input.length() + " / " + FileUtils.CONST_LETTER_LIMIT + " ");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
