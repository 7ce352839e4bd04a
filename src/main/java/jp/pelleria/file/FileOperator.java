/*
 * Copies bytes from a stream or file to another in chunks of up to 8192 bytes, and deletes files.
 * The File overload creates the target's missing folders, opens both files, and hands them to the
 * stream overload, which closes neither stream itself.
 */
package jp.pelleria.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies and deletes files for FileManager.
 */
public class FileOperator {
    private static final int BUFFER_SIZE = 8192;

    public void copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        int length;
        // Only the count actually read is written, so a short last chunk writes no leftover bytes
        // from the previous pass.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    /**
     * The target's parent folders are made first.
     */
    public void copy(File from, File to) throws IOException {
        final File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (final InputStream in = new FileInputStream(from);
             final OutputStream out = new FileOutputStream(to)) {
            // Try-with-resources closes both files even if copying throws, closing out before in.
            copy(in, out);
        }
    }

    public void delete(File file) {
        file.delete();
    }
}
