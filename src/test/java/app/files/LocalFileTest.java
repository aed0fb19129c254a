/*
 * Checks LocalFile.ensureFile, which takes a path string. For a file under missing folders it
 * creates the folders and an empty file, and an existing file keeps its contents.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void ensureFileCreatesTheFileAndItsFoldersAndKeepsAnExistingOne() throws Exception {
        File missing = new File(folder.getRoot(), "a/b/pix2.cim");
        LocalFile.ensureFile(missing.getPath());
        assertTrue(missing.isFile());
        assertEquals(0, missing.length());

        // Writing data first lets the test show that the existing file is neither emptied nor
        // replaced.
        File existing = folder.newFile("page.jpg");
        Files.write(existing.toPath(), "data".getBytes(StandardCharsets.UTF_8));
        LocalFile.ensureFile(existing.getPath());
        assertEquals("data", new String(Files.readAllBytes(existing.toPath()), StandardCharsets.UTF_8));
    }
}
