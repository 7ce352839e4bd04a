/*
 * Robolectric tests for FileManager's download paths, using file: URIs that point into a JUnit
 * temporary folder. Each test gets a new FileManager on the Robolectric application and a source
 * file holding known bytes. The tests then check the output bytes, which listeners are called,
 * that the tmp cache folder is emptied, that old output is deleted on failure, that no file
 * descriptor is left open, and the free-space check.
 */
package jp.pelleria.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Compared byte for byte with what is read back, so the charset used to encode does not
     * matter.
     */
    private final byte[] bytes = "downloaded bytes".getBytes();
    private FileManager fileManager;
    private File source;

    @Before
    public void setUp() throws Exception {
        fileManager = new FileManager(RuntimeEnvironment.getApplication());
        source = folder.newFile("a.js");
        Files.write(source.toPath(), bytes);
    }

    @Test
    public void pooledDownloadCopiesThroughTempFileAndTellsListeners() throws Exception {
        // Two missing folders deep, so the download must create the parent folders before it
        // writes.
        final File out = new File(folder.getRoot(), "new/dir/out");
        // Starts as a non-null marker, so the later null check proves the success listener ran and
        // was given null.
        final AtomicReference<Object> success = new AtomicReference<>("not called");
        final CountDownLatch complete = new CountDownLatch(1);

        // The work runs on another thread, so the test waits on the latch that the third listener
        // counts down.
        fileManager.downloadStream(source.toURI().toString(), out, success::set,
                e -> fail(e.toString()), resultObject -> complete.countDown());

        // await returns false after ten seconds without a countDown, which fails the test instead
        // of hanging it.
        assertTrue(complete.await(10, TimeUnit.SECONDS));
        assertEquals(null, success.get());
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
        // An empty tmp cache folder shows that the temporary file used on the way was removed
        // after the copy.
        assertEquals(0, fileManager.getCacheFile("tmp").list().length);
    }

    @Test
    public void jsUrlDownloadsOnCallingThreadAndClosesTheSource() throws Exception {
        final File out = new File(folder.getRoot(), "out.js");
        // The cast works only on a Unix-like JVM, where this bean reports the count of open file
        // descriptors.
        final UnixOperatingSystemMXBean os =
                (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        final long openFiles = os.getOpenFileDescriptorCount();

        // There is no latch, so this URL must be fully written before download returns; the null
        // success listener must also be accepted.
        fileManager.download(source.toURI() + "?v=1", out, null, e -> fail(e.toString()));

        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
        // An unchanged descriptor count shows the source stream was closed; an open stream would
        // leave one more descriptor.
        assertEquals(openFiles, os.getOpenFileDescriptorCount());
    }

    @Test
    public void failedDownloadDeletesOutAndReportsError() throws Exception {
        // Created beforehand so the test can see a failed download remove an existing output file.
        final File out = folder.newFile("old.js");
        final AtomicReference<Exception> failure = new AtomicReference<>();

        // missing.js is never created, so opening its URI throws FileNotFoundException.
        fileManager.download(new File(folder.getRoot(), "missing.js").toURI() + "?v=1", out,
                snapshot -> fail("succeeded"), failure::set);

        assertFalse(out.exists());
        // instanceof is false for null, so this also fails if the error listener was never called.
        assertTrue(failure.get() instanceof FileNotFoundException);
    }

    @Test
    public void canDownloadWithRoomOnDataPartition() {
        // Both checks are static and do not use the FileManager made in setUp.
        assertTrue(FileManager.getFreeSpace() > 0);
        assertTrue(FileManager.canDownload());
    }
}
