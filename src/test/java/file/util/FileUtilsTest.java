/*
 * Runs FileUtils.writeFile under Robolectric against a temporary folder: a DataBuffer holding four
 * bytes but with a size of 3 must give true and a three-byte file, and a path whose parent folder
 * does not exist must give false.
 */
package file.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player's snapshot/record files: only bytes[0, size) land, and a missing folder fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesTheFilledPartOfTheBuffer() throws Exception {
        DataBuffer buffer = new DataBuffer();
        buffer.bytes = new byte[] {1, 2, 3, 4};
        buffer.size = 3;
        File file = new File(tmp.getRoot(), "snap.jpg");
        assertTrue(FileUtils.writeFile(file.getPath(), buffer));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        // The no/such folders are never created under the temporary root, so this write has no
        // parent directory to land in.
        assertFalse(FileUtils.writeFile(new File(tmp.getRoot(), "no/such/dir.jpg").getPath(), buffer));
    }
}
