/*
 * Shows a dialog titled Credit whose only action is a button that dismisses it.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ui2.DrawableIds;
import app.ui2.LayoutIds;

public class CreditDialog extends Dialog {

    private final Button closeButton;

    public CreditDialog(Context context) {
        super(context);
        this.setTitle("Credit");
        this.setContentView(LayoutIds.layout2);
        // setContentView must run first, or findViewById finds no button here and attaching the
        // listener fails.
        closeButton = (Button) this.findViewById(DrawableIds.icon3);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CreditDialog.this.dismiss();
            }
        });

    }

}
