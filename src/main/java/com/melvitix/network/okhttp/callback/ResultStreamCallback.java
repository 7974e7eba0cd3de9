package com.melvitix.network.okhttp.callback;

import com.melvitix.network.okhttp.Request;

import java.io.InputStream;

/**
 * A download: onResponse reads the body on the worker thread; downloadProgress reports the share
 * read so far (0 to 1) on the main thread; onError runs on the main thread.
 */
public abstract class ResultStreamCallback {

    public abstract void onResponse(InputStream in);

    public abstract void onError(Request request, Exception e);

    public void downloadProgress(float fraction, boolean done) {
    }
}
