/*
 * createPlugin sets the web view before returning the plugin, so exec can rely on webView. The
 * command and params arrive as strings, and the reply goes back through the callback.
 */
package com.melvitix.framework.plugin.core;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.core.CSIIWebView;

/**
 * A native plugin that pages call through the JS bridge.
 */
public abstract class BasePlugin {

    protected CSIIWebView webView;

    public void setWebView(CSIIWebView webView) {
        this.webView = webView;
    }

    /** Runs one command of the plugin for its page. */
    public abstract void exec(String pluginPath, String command, String params, WVJBResponseCallback callback);
}
