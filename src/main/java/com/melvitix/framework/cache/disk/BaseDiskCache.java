/*
 * Copies a stream into a file through one shared instance, making the file's folder first. Callers
 * get only a boolean, so every IOException ends up as false.
 */
package com.melvitix.framework.cache.disk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes downloaded files to disk.
 */
public class BaseDiskCache {

    private static final BaseDiskCache INSTANCE = new BaseDiskCache();

    public static BaseDiskCache getInstance() {
        return INSTANCE;
    }

    /** Writes the whole stream to the file, creating its folder; false when that fails. */
    public boolean save(File file, InputStream in) {
        // The result of mkdirs is ignored: if the folder cannot be made, FileOutputStream throws
        // and save returns false.
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally so a failed read or write still frees the file; the input
                // stream is left for the caller to close.
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
