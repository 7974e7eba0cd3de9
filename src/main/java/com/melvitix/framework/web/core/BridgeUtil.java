/*
 * Static string helpers for the bridge: decoding Base64 payloads to text, pulling function names
 * and data out of javascript: calls and return URLs, and mapping cached file extensions to MIME
 * types.
 */
package com.melvitix.framework.web.core;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Helpers for the JS bridge's messages and URLs.
 */
public class BridgeUtil {

    private static final String RETURN_PREFIX = "wvjbscheme://return/";

    /** The bridge carries plugin calls and page answers as Base64 of UTF-8 text. */
    public static String Base64Decode(String data) {
        // Base64.DEFAULT accepts line breaks in the input; malformed Base64 makes decode throw
        // IllegalArgumentException.
        return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    /** "javascript:WebViewJavascriptBridge._fetchQueue();" gives "_fetchQueue". */
    public static String parseFunctionName(String jsUrl) {
        String call = jsUrl.replace("javascript:", "");
        int end = call.indexOf('(');
        // With no parenthesis the whole remainder is used, and with no dot lastIndexOf gives -1,
        // so the name is kept whole.
        String name = end < 0 ? call : call.substring(0, end);
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** "wvjbscheme://return/_fetchQueue/data" gives "_fetchQueue". */
    public static String getFunctionFromReturnUrl(String url) {
        // A URL without the prefix is split as it stands: "abc/x" gives "abc".
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /** "wvjbscheme://return/_fetchQueue/data" gives "data" ("" when there is none). */
    public static String getDataFromReturnUrl(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        // Only the first slash splits, so the data keeps any later slashes: "f/a/b" gives "a/b".
        return slash < 0 ? "" : rest.substring(slash + 1);
    }

    /** The MIME type of a cached page file by its extension, such as ".html". */
    public static String getMimeType(String extension) {
        // Matching ignores case, so ".HTML" gives text/html; the leading dot is required, and a
        // null extension throws.
        switch (extension.toLowerCase()) {
            case ".html":
            case ".htm":
                return "text/html";
            case ".js":
                return "application/javascript";
            case ".css":
                return "text/css";
            case ".json":
                return "application/json";
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".gif":
                return "image/gif";
            case ".svg":
                return "image/svg+xml";
            default:
                // Any extension not listed falls back to a generic binary type.
                return "application/octet-stream";
        }
    }
}
