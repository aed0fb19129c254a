/*
 * Collects a one-to-five star rating and acts on it when submitted. All five stars start gray;
 * clicking the Nth star tints stars 1 to N green and the rest gray, and records in a shared flag
 * whether the fifth star was the one chosen. Submit first dismisses the dialog, then either opens
 * the app's Play Store page when five stars were chosen or shows a follow-up alert asking why. If
 * no star is clicked, the flag stays false, so submit takes the alert path.
 */
package app.dialog3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.ui2.DrawableIds;
import app.ui2.LayoutIds;

import photo.smile.comic.ninja.AndroidLauncher;

public class RatingDialog extends Dialog {

    Button submitButton;
    private final ImageView star1;
    private final ImageView star2;
    private final ImageView star3;
    private final ImageView star4;
    private final ImageView star5;
    /**
     * Set only by the star click handlers and read by submit; it is true exactly when the last
     * star clicked was the fifth, so picking five and then three leaves it false.
     */
    boolean FiveStars = false;

    public RatingDialog(final AndroidLauncher activity) {
        super(activity);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(LayoutIds.layout9);

        star1 = (ImageView) this.findViewById(DrawableIds.icon13);
        star2 = (ImageView) this.findViewById(DrawableIds.icon14);
        star3 = (ImageView) this.findViewById(DrawableIds.icon15);
        star4 = (ImageView) this.findViewById(DrawableIds.icon16);
        star5 = (ImageView) this.findViewById(DrawableIds.icon17);

        // Every star starts gray so that no rating appears selected until one is clicked.
        star1.setColorFilter(Color.GRAY);
        star2.setColorFilter(Color.GRAY);
        star3.setColorFilter(Color.GRAY);
        star4.setColorFilter(Color.GRAY);
        star5.setColorFilter(Color.GRAY);

        submitButton = (Button) this.findViewById(DrawableIds.icon12);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RatingDialog.this.dismiss();
                if (FiveStars) {
                    // The details URL is built from the running package name, so a package a.b.c
                    // yields a link ending in ?id=a.b.c.
                    String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    activity.startActivity(i);
                } else {
                    // The alert is posted through runOnUiThread and built with the activity as its
                    // context, because this dialog has just been dismissed.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(activity)
                                    .setTitle("Tell us")
                                    .setMessage("Why you do not like this app?")
                                    .setPositiveButton("Contact", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The Contact choice only calls setFlashEnabled(false)
                                            // on the activity; no message is composed here.
                                            activity.setFlashEnabled(false);
                                        }
                                    })
                                    .setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                                        // Not now does nothing beyond letting the alert close.
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .show();
                        }
                    });
                }
            }
        });

        // Each star handler repaints all five stars, so the result depends only on the last star
        // clicked and not on earlier clicks; star 1 gives one green star and four gray ones.
        star1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                star1.setColorFilter(Color.GREEN);
                star2.setColorFilter(Color.GRAY);
                star3.setColorFilter(Color.GRAY);
                star4.setColorFilter(Color.GRAY);
                star5.setColorFilter(Color.GRAY);
                FiveStars = false;
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                star1.setColorFilter(Color.GREEN);
                star2.setColorFilter(Color.GREEN);
                star3.setColorFilter(Color.GRAY);
                star4.setColorFilter(Color.GRAY);
                star5.setColorFilter(Color.GRAY);
                FiveStars = false;
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                star1.setColorFilter(Color.GREEN);
                star2.setColorFilter(Color.GREEN);
                star3.setColorFilter(Color.GREEN);
                star4.setColorFilter(Color.GRAY);
                star5.setColorFilter(Color.GRAY);
                FiveStars = false;
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Here the flag is cleared before repainting rather than after, which makes no
                // difference because nothing reads it in between.
                FiveStars = false;
                star1.setColorFilter(Color.GREEN);
                star2.setColorFilter(Color.GREEN);
                star3.setColorFilter(Color.GREEN);
                star4.setColorFilter(Color.GREEN);
                star5.setColorFilter(Color.GRAY);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                star1.setColorFilter(Color.GREEN);
                star2.setColorFilter(Color.GREEN);
                star3.setColorFilter(Color.GREEN);
                star4.setColorFilter(Color.GREEN);
                star5.setColorFilter(Color.GREEN);
                // The only place the flag becomes true.
                FiveStars = true;
            }
        });
    }

}
