/*
 * Copies one file's bytes to another path in 8 KB chunks, creating the destination's missing
 * parent folders first.
 */
package fileutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

    /**
     * Copies source over destination, creating the destination's folder first.
     */
    public static void copyFile(File source, File destination) throws IOException {
        File folder = destination.getParentFile();
        // A null parent (a bare file name) needs no folder, and an existing folder skips mkdirs. A
        // failed mkdirs throws before the source is even opened.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        // FileOutputStream truncates an existing destination. Try-with-resources closes both
        // streams even when a read or write throws.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Writes only the count just read, so a short last chunk is not padded with stale
                // buffer bytes.
                out.write(buffer, 0, read);
            }
        }
    }
}
