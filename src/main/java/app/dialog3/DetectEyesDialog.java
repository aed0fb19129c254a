/*
 * Step 1/4 dialog that inflates its layout and only dismisses itself when its next button is
 * clicked; it does not open any later step.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui2.DrawableIds;
import app.ui2.LayoutIds;

public class DetectEyesDialog extends Dialog {

    private final Button nextButton;

    public DetectEyesDialog(Context context) {
        super(context);
        this.setTitle("Step 1/4: Detect eyes");
        this.setContentView(LayoutIds.layout4);
        // Looked up after setContentView, since the id is resolved inside this dialog's own
        // layout.
        nextButton = (Button) this.findViewById(DrawableIds.icon7);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DetectEyesDialog.this.dismiss();
            }
        });

    }

}
