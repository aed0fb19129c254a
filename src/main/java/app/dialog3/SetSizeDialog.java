/*
 * Step dialog titled 2/4: Set size that inflates its layout and dismisses itself when its next
 * button is clicked.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui2.DrawableIds;
import app.ui2.LayoutIds;

public class SetSizeDialog extends Dialog {

    private final Button nextButton;

    public SetSizeDialog(Context context) {
        super(context);
        this.setTitle("2/4: Set size");
        this.setContentView(LayoutIds.layout5);
        // The button must exist in the inflated layout, since the listener is attached without a
        // null check.
        nextButton = (Button) this.findViewById(DrawableIds.icon8);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetSizeDialog.this.dismiss();
            }
        });

    }
}
