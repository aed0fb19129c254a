/*
 * Step 3/4 dialog that inflates its layout and dismisses itself when its next button is clicked.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui2.DrawableIds;
import app.ui2.LayoutIds;

public class LocateLibsDialog extends Dialog {

    private final Button nextButton;

    public LocateLibsDialog(Context context) {
        super(context);
        this.setTitle("Step 3/4: Locate libs");
        this.setContentView(LayoutIds.layout6);
        nextButton = (Button) this.findViewById(DrawableIds.icon9);
        // The lambda forwards the click to close, which ignores the clicked view.
        nextButton.setOnClickListener(view ->LocateLibsDialog.this.close(view));

    }

    private void close(View view) {
        this.dismiss();
    }
}
