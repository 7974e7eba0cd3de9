/*
 * Manages zip packages in a lightapp folder under the app's files directory, with package names
 * used directly as file names. save copies a stream through BaseDiskCache into a temporary file
 * and renames it into place. isCached checks only that the final file exists. openCachedFile finds
 * the entry that matches a URL's path and returns it already read into memory. Each call takes a
 * Context to find the files directory.
 */
package com.melvitix.framework.util;

import android.content.Context;
import android.net.Uri;

import com.melvitix.framework.cache.disk.BaseDiskCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The downloaded light-app packages (zips), kept in the app's files, and the pages served from
 * them in place of the network.
 */
public class NativeCacheManager {

    private static final NativeCacheManager INSTANCE = new NativeCacheManager();

    public static NativeCacheManager getInstance() {
        return INSTANCE;
    }

    public File getZipFile(Context context, String zipName) {
        return new File(new File(context.getFilesDir(), "lightapp"), zipName);
    }

    public boolean isCached(Context context, String zipName) {
        return getZipFile(context, zipName).isFile();
    }

    /**
     * Stores a package, replacing any earlier one of the same name. It is written under a
     * temporary name first, so a partly written package is never taken as cached.
     */
    public void save(Context context, String zipName, InputStream in) throws IOException {
        File zip = getZipFile(context, zipName);
        // The folder must exist before createTempFile, which puts the temporary file beside the
        // target so the rename stays within one directory.
        zip.getParentFile().mkdirs();
        File part = File.createTempFile("lightapp", ".part", zip.getParentFile());
        // Short-circuits: a null stream, a failed copy or a failed rename each delete the
        // temporary file and throw; only a successful rename touches the stored package.
        if (in == null || !BaseDiskCache.getInstance().save(part, in) || !part.renameTo(zip)) {
            part.delete();
            throw new IOException("无法保存 " + zipName);
        }
    }

    /**
     * The file of the package that the URL's path ends with (the longest such entry), or null
     * when the package or the file is not there.
     */
    public InputStream openCachedFile(Context context, String url, String zipName) {
        // A null name or a missing package returns null at once, without opening anything.
        if (zipName == null || !isCached(context, zipName)) {
            return null;
        }
        String path = Uri.parse(url).getPath();
        try {
            ZipFile zip = new ZipFile(getZipFile(context, zipName));
            try {
                ZipEntry best = null;
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // Entries match as path suffixes at a slash: for the path /app/js/main.js,
                    // both js/main.js and main.js match, and the longer js/main.js wins.
                    if (!entry.isDirectory() && path != null && path.endsWith("/" + entry.getName())
                            && (best == null || entry.getName().length() > best.getName().length())) {
                        best = entry;
                    }
                }
                // The entry is copied into memory because the finally block below closes the
                // ZipFile, which would end a stream opened on it.
                return best == null ? null : new ByteArrayInputStream(readAll(zip.getInputStream(best)));
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            // An unreadable or corrupt zip is treated the same as a missing file.
            return null;
        }
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The stream is closed after the last read, so the caller hands it over and must not use
        // it again.
        in.close();
        return out.toByteArray();
    }
}
