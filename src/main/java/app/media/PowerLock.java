package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.core.Strings;

/**
 * The two ways to reach out from the app, behind PlatformCallbacks.setFlashEnabled: true comes
 * from the editor's "Share" label, false from the "Contact" button of the rating dialog.
 */
public class PowerLock {

    /**
     * Shares the app's store page with the app the user picks.
     */
    public static void acquire(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(send, Strings.shareLabel));
    }

    /**
     * Opens a new e-mail about the app, so the user can tell why they do not like it.
     */
    public static void release(Activity activity) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        start(activity, mail);
    }

    private static void start(final Activity activity, final Intent intent) {
        // The callers run on the GL thread or on the UI thread; activities start on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
