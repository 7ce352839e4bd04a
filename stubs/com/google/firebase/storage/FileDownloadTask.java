// Replacement for Firebase Storage: copies the object to the file at once, then tells the listeners added.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileDownloadTask {
    private Exception error;

    public static class TaskSnapshot {
    }

    /**
     * Copies on the calling thread and calls listeners at once, unlike Firebase, which downloads
     * in the background and calls listeners later on the main thread.
     */
    FileDownloadTask(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            error = e;
        }
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (error == null) {
            listener.onSuccess(new TaskSnapshot());
        }
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        if (error != null) {
            listener.onFailure(error);
        }
        return this;
    }
}
