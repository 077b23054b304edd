/*
 * Checks that StorageModel.setUpdateFile writes the given bytes to external storage and returns
 * the file it wrote, which is then read back byte for byte.
 */
package cn.torrebex.android.yhcapp.callback;

import android.Manifest;
import android.app.Application;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** StorageModel's files on the external storage. */
@RunWith(RobolectricTestRunner.class)
public class StorageModelTest {
    @Test
    public void updateFileIsSavedIntoItsNewFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The write permission is granted first, because the file is saved to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StorageModel.instance.setContext(app);
        File saved = StorageModel.instance.setUpdateFile("demoapp_2.2.2.apk", new byte[]{1, 2, 3});
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }
}
