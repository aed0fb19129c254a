/*
 * Checks FileUtils when there is no external storage. A context whose getExternalFilesDir returns
 * null makes externalFilesDir fall back to the Pictures folder inside the internal files folder,
 * and makeDirs then creates the missing parent folder of a file under it.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void withoutExternalStorageThePicturesGoToTheInternalFilesFolder() {
        Context context = RuntimeEnvironment.getApplication();
        // Only this one method is overridden, so getFilesDir still returns the application's real
        // internal folder.
        Context unmounted = new ContextWrapper(context) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        File dir = FileUtils.externalFilesDir(unmounted, Environment.DIRECTORY_PICTURES);
        assertEquals(new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES), dir);

        // the launcher's hidden photo copy: its folder is made before the file is written
        File hidden = new File(dir, ".IMGSelfComic_Ninja/.bad0.jpg");
        FileUtils.makeDirs(hidden);
        assertTrue(hidden.getParentFile().isDirectory());
    }
}
