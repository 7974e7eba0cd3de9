/*
 * Immutable bundle for one bridge call, which CSIIPlugin passes to a command method. The command
 * answers the page through the callback and reaches the host Activity through the web view.
 */
package com.melvitix.framework.entity;

import android.app.Activity;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.core.CSIIWebView;

/**
 * One plugin call from a page: the web view it came from, its parameters and the callback that
 * answers the page (null when the page wants no answer).
 */
public class PluginEntity {

    private final CSIIWebView webView;
    private final Object params;
    private final WVJBResponseCallback callback;

    public PluginEntity(CSIIWebView webView, Object params, WVJBResponseCallback callback) {
        this.webView = webView;
        this.params = params;
        this.callback = callback;
    }

    public CSIIWebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        // Needs a non-null web view; a null one makes this throw NullPointerException.
        return webView.getActivity();
    }

    public Object getParams() {
        return params;
    }

    public WVJBResponseCallback getCallback() {
        return callback;
    }
}
