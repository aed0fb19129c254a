/*
 * Exit prompt shown over the launcher activity with three buttons: one just dismisses, one opens
 * the store link in a viewing app and then dismisses, and one dismisses and then ends the process.
 * Tapping outside the dialog also cancels it.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import app.links.StoreLinks;
import app.ui2.DrawableIds;
import app.ui2.LayoutIds;

import photo.smile.comic.ninja.AndroidLauncher;

public class ExitDialog extends Dialog {

    Button closeButton;
    Button storeButton;
    Button exitButton;

    public ExitDialog(AndroidLauncher activity) {
        super(activity);

        this.setCanceledOnTouchOutside(true);
        this.setTitle("More Apps of Pixel Harbor");

        this.setContentView(LayoutIds.layout3);
        closeButton = (Button) this.findViewById(DrawableIds.icon1);
        storeButton = (Button) this.findViewById(DrawableIds.icon5);
        exitButton = (Button) this.findViewById(DrawableIds.icon4);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ExitDialog.this.dismiss();
            }
        });

        storeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String url = StoreLinks.storeUrl;
                // An ACTION_VIEW intent on the parsed link lets the system pick an app, such as a
                // browser, to open it; it is started from the activity rather than from the
                // dialog.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
                ExitDialog.this.dismiss();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismissing first closes the window before System.exit(0) terminates the whole
                // process with status 0.
                ExitDialog.this.dismiss();
                System.exit(0);
            }
        });
    }

}
