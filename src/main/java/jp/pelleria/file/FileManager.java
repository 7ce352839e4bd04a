/*
 * Downloads a remote file into a local file and reports the result through Firebase task
 * listeners, and also resolves cache paths and checks free space. download picks one of two paths:
 * Firebase Storage, where url is a path inside the configured bucket, or a plain HTTP stream. The
 * stream path first creates a temp file under the cache tmp directory. It then copies on the
 * Download thread pool, or on the calling thread for URLs containing ".js?". Data goes from the
 * network to the temp file and then to out, and every stream-path failure deletes out before the
 * failure listener runs.
 */
package jp.pelleria.file;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import jp.pelleria.support.ThreadPoolManager;
import jp.pelleria.support.constant;

public class FileManager {
    private static final long STORAGE_UNIT = 1024L;
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, the minimum free space that canDownload accepts.
     */
    private static final long REQUIRE_DOWNLOAD_FREE_SPACE = 50L * STORAGE_UNIT * STORAGE_UNIT;

    /**
     * File.createTempFile needs a prefix of at least three characters; with the empty suffix used
     * below, temp names are this prefix plus a generated part.
     */
    private final String PREFIX = "file";

    private Context context;
    private FileOperator fileOperator;
    private ThreadPoolManager threadPoolManager;

    public FileManager(Context context) {
        this.context = context;

        this.fileOperator = new FileOperator();
        this.threadPoolManager = ThreadPoolManager.getInstance();
    }

    /**
     * Delegates to downloadStream with no thread completion listener, or to Firebase Storage when
     * constant.USE_FIREBASE_DOWNLOAD is set.
     */
    public void download(String url, File out,
                         OnSuccessListener<FileDownloadTask.TaskSnapshot> onSuccessListener,
                         OnFailureListener onFailureListener) {
        if (constant.USE_FIREBASE_DOWNLOAD) {
            downloadFromFirebase(url, out, onSuccessListener, onFailureListener);
            return;
        }
        downloadStream(url, out, onSuccessListener, onFailureListener, null);
    }

    private void downloadFromFirebase(String url, File out,
                                      OnSuccessListener<FileDownloadTask.TaskSnapshot> onSuccessListener,
                                      OnFailureListener onFailureListener) {
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // The bucket root comes from FIREBASE_STORAGE_URL and url is resolved as a child of it, so
        // here url is a storage path rather than a web address.
        StorageReference reference = storage.getReferenceFromUrl(constant.FIREBASE_STORAGE_URL);

        StorageReference fileRef = reference.child(url);
        fileRef.getFile(out)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * If the temp file cannot be created, this fails like a download: out is deleted and the
     * failure listener is called.
     */
    public void downloadStream(final String url, final File out,
                               final OnSuccessListener<FileDownloadTask.TaskSnapshot> onSuccessListener,
                               final OnFailureListener onFailureListener,
                               final ThreadPoolManager.CompleteListener threadCompleteListener) {
        final File tempFile = getTempFile();
        if (tempFile == null) {
            stopDownloadForError(out, onFailureListener, new IOException("temp file not created"));
            return;
        }

        // "a.js?v=2" stays on the caller's thread, so its listeners run before this method
        // returns, while "a.png" goes to the pool; threadCompleteListener is only used on the
        // pooled path.
        if (isUseThread(url)) {
            threadPoolManager.add(ThreadPoolManager.PoolKey.Download, () -> {
                downloadTempStream(url, tempFile, out, onSuccessListener, onFailureListener);
            }, resultObject -> {
                if (threadCompleteListener != null) {
                    threadCompleteListener.onComplete(resultObject);
                }
            });
        } else {
            downloadTempStream(url, tempFile, out, onSuccessListener, onFailureListener);
        }
    }

    private boolean isUseThread(final String url) {
        return !url.contains(".js?");
    }

    private void downloadTempStream(final String url, final File tempFile, final File out,
                                    final OnSuccessListener<FileDownloadTask.TaskSnapshot> onSuccessListener,
                                    final OnFailureListener onFailureListener) {
        try {
            final URL fileUrl = new URL(url);
            // new URL and openStream run before the inner try, so their exceptions reach the outer
            // catches.
            final DataInputStream stream = new DataInputStream(fileUrl.openStream());
            try (stream; final FileOutputStream fos = new FileOutputStream(tempFile)) {
                fileOperator.copy(stream, fos);
                // out is written only after the temp file holds the whole body, so a half-fetched
                // file never appears at out.
                fileOperator.copy(tempFile, out);
                fileOperator.delete(tempFile);

                if (onSuccessListener != null) {
                    // The listener receives null instead of a snapshot. If it throws a runtime
                    // exception, the outer catch deletes out and reports failure even though the
                    // copy finished.
                    onSuccessListener.onSuccess(null);
                }
            } catch (final FileNotFoundException e) {
                stopDownloadForError(out, onFailureListener, e);
            } catch (final IOException e) {
                stopDownloadForError(out, onFailureListener, e);
            }
        } catch (final MalformedURLException e) {
            stopDownloadForError(out, onFailureListener, e);
        } catch (final IOException e) {
            stopDownloadForError(out, onFailureListener, e);
        } catch (final SecurityException e) {
            stopDownloadForError(out, onFailureListener, e);
        } catch (final Exception e) {
            stopDownloadForError(out, onFailureListener, e);
        } finally {
            // Runs on every exit, so the temp file is removed even when copying fails.
            fileOperator.delete(tempFile);
        }
    }

    public File getCacheFile(final String path) {
        // Joins with "/", so "tmp" becomes <cache dir>/tmp; nothing is created here.
        final String fullPath = context.getCacheDir().getAbsolutePath() + "/" + path;
        return new File(fullPath);
    }

    private File getTempFile() {
        try {
            final File tempDir = getCacheFile("tmp");
            // The mkdirs result is ignored; if the directory is missing, createTempFile throws and
            // null is returned, which downloadStream reports as a failure.
            tempDir.mkdirs();
            return File.createTempFile(PREFIX, "", tempDir);
        } catch (final IOException e) {
            return null;
        }
    }

    private void stopDownloadForError(final File out, final OnFailureListener onFailureListener, final Exception e) {
        // Deleting out first means neither a partial file nor an earlier copy survives a failed
        // download.
        fileOperator.delete(out);
        if (onFailureListener != null) {
            onFailureListener.onFailure(e);
        }
    }

    public void delete(File file) {
        fileOperator.delete(file);
    }

    public static long getFreeSpace() {
        File file = Environment.getDataDirectory();
        return file.getFreeSpace();
    }

    public static boolean canDownload() {
        // The check is inclusive, so exactly 52,428,800 free bytes on the data partition still
        // allows a download.
        return getFreeSpace() >= REQUIRE_DOWNLOAD_FREE_SPACE;
    }
}
