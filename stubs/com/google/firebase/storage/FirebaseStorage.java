// Replacement for Firebase Storage: a bucket "gs://name" is the local folder <java.io.tmpdir>/name.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        // Any string is accepted here, while Firebase throws IllegalArgumentException for a string
        // that is not a valid storage URL.
        return new StorageReference(new File(System.getProperty("java.io.tmpdir"), url.replaceFirst("^gs://", "")));
    }
}
