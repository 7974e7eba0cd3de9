/*
 * An abstract receiver for a streamed download. Subclasses must handle the body and the failure,
 * and may override the progress hook, which does nothing by default.
 */
package com.melvitix.network.okhttp.callback;

import com.melvitix.network.okhttp.Request;

import java.io.InputStream;

/**
 * A download, each call on the main thread: downloadProgress reports the share read so far (0 to 1)
 * while the body is saved, then onResponse reads it (null for an unsuccessful reply), or onError
 * tells why it failed.
 */
public abstract class ResultStreamCallback {

    public abstract void onResponse(InputStream in);

    public abstract void onError(Request request, Exception e);

    public void downloadProgress(float fraction, boolean done) {
    }
}
