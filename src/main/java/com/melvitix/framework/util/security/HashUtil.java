/*
 * Computes MD5 over a byte array, or over a file read in 8 KB chunks, sharing one digest lookup
 * and one hex formatter. Both give 32 lowercase hex characters.
 */
package com.melvitix.framework.util.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class HashUtil {

    public static String hashBytes(byte[] data) {
        MessageDigest digest = md5();
        digest.update(data);
        return toHex(digest.digest());
    }

    public static String hashFile(File file) throws IOException {
        MessageDigest digest = md5();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return toHex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so its absence is treated as
            // impossible and rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff treats the byte as unsigned, so -1 becomes "ff" instead of a
            // sign-extended value, and %02x pads 10 to "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
