/*
 * Checks UriUtils.getPath. A file uri gives back its own path without any query, and a content uri
 * whose authority has no provider yields null.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void givesTheFileBehindAFileUriAndNullWhenAProviderDoesNotTell() {
        Context context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "photo.jpg");
        assertEquals(photo.getPath(), UriUtils.getPath(context, Uri.fromFile(photo)));
        // No provider is registered for this authority in the test, so there is no DATA column to
        // read.
        assertNull(UriUtils.getPath(context, Uri.parse("content://no.such.provider/images/7")));
    }
}
