package app.files;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A libGDX file handle on an absolute path, so files the activity writes (the hidden photo copy,
 * captured pages) can be handed straight to Texture and PixmapIO.
 */
public class LocalFile extends FileHandle {

    public LocalFile(String path) {
        super(path);
    }

    public LocalFile(File file) {
        super(file);
    }

    /**
     * Creates the file at the given path, with its parent folders, when it does not exist yet.
     * Used as a fallback after File.createNewFile failed; errors are only logged.
     */
    public static void ensureFile(String path) {
        File file = new File(path);
        if (file.exists()) return;
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        // Opening a stream creates the file even where createNewFile was refused.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
