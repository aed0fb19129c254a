/*
 * Promotes the store page with a dialog holding two buttons: close only dismisses, while the store
 * button opens the store link and then dismisses. Unlike the exit prompt, it offers no way to end
 * the app.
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

public class MoreAppsDialog extends Dialog {

    Button closeButton;
    Button storeButton;

    public MoreAppsDialog(AndroidLauncher activity) {
        super(activity);

        this.setCanceledOnTouchOutside(true);
        this.setTitle("More Apps of Pixel Harbor");

        this.setContentView(LayoutIds.layout1);
        closeButton = (Button) this.findViewById(DrawableIds.icon2);
        storeButton = (Button) this.findViewById(DrawableIds.icon6);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MoreAppsDialog.this.dismiss();
            }
        });

        storeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The link is read from StoreLinks at click time, so a change to that static field
                // made before the click is picked up.
                String url = StoreLinks.storeUrl;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
                MoreAppsDialog.this.dismiss();
            }
        });
    }

}
