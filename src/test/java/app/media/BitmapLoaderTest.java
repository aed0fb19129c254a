/*
 * Checks BitmapLoader.loadScaled, which decodes the picture behind a uri within a maximum width
 * and height. A 3000 by 2000 JPEG with a 1000 by 1000 limit must come back 1000 wide and keep its
 * 1.5 ratio. A 400 by 300 JPEG keeps its own size, and a .jpg file holding text throws
 * IOException.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPhotoLargerThanTheLimitComesBackWithinItAndOneThatFitsAtItsOwnSize() throws IOException {
        Bitmap large = BitmapLoader.loadScaled(context, jpeg("large.jpg", 3000, 2000), 1000, 1000);
        assertTrue(large.getWidth() <= 1000 && large.getHeight() <= 1000);
        // The wider side reaches the limit exactly: 3000 times 1000/3000 gives 1000, and 2000
        // gives about 667.
        assertEquals(1000, large.getWidth());
        assertEquals(1.5f, large.getWidth() / (float) large.getHeight(), 0.01f);

        Bitmap small = BitmapLoader.loadScaled(context, jpeg("small.jpg", 400, 300), 1000, 1000);
        assertEquals(400, small.getWidth());
        assertEquals(300, small.getHeight());
    }

    @Test
    public void aFileThatIsNoPictureIsAnIOException() throws IOException {
        File text = new File(context.getCacheDir(), "notes.jpg");
        Files.write(text.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        assertThrows(IOException.class, () -> BitmapLoader.loadScaled(context, Uri.fromFile(text), 1000, 1000));
    }

    private Uri jpeg(String name, int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
