/*
 * A WebView tied to one Activity that sends navigation through WVJBWebViewClient, which holds the
 * bridge, the native-cache switch and the load listener. Its chrome client feeds load progress
 * into an optional progress bar and titles into an optional UIInterface. Both fields are read when
 * each event arrives, so they may be set after construction. Native code calls page handlers
 * through callJsPlugin, and plugins reach the host Activity and the opener's VxEntity through the
 * getters.
 */
package com.melvitix.framework.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.melvitix.framework.callback.JSCallback;
import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.entity.VxEntity;
import com.melvitix.framework.intf.OnLoadUrlFinishListener;
import com.melvitix.framework.intf.UIInterface;
import com.melvitix.framework.web.core.WVJBWebViewClient;

/**
 * The H5 container's web view: the JS bridge (WVJBWebViewClient) with its plugins, a progress bar
 * that follows the load, and the page's title handed to the host page.
 */
@SuppressLint("ViewConstructor")
public class CSIIWebView extends WebView {

    private final Activity activity;
    private final WVJBWebViewClient bridge;
    private VxEntity vxEntity;
    private UIInterface uiInterface;
    private ProgressBar progressBar;

    public CSIIWebView(Activity activity) {
        super(activity);
        this.activity = activity;
        getSettings().setDomStorageEnabled(true);
        // The bridge is kept in a field so that the cache switch, the load listener and handler
        // calls all reach the same client that handles navigation.
        bridge = new WVJBWebViewClient(this);
        setWebViewClient(bridge);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar hides once progress reaches 100 and shows again for any lower value,
                    // such as 40 during the next load.
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (uiInterface != null) {
                    // Titles that arrive while no UIInterface is set are dropped, not replayed
                    // later.
                    uiInterface.SetTitle(title);
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    /** No error page is configured, so a failed load stays as the web view shows it. */
    public String getErrorUrl() {
        return null;
    }

    public VxEntity getVxEntity() {
        return vxEntity;
    }

    public void setVxEntity(VxEntity vxEntity) {
        this.vxEntity = vxEntity;
    }

    public UIInterface getUiInterface() {
        return uiInterface;
    }

    public void setUiInterface(UIInterface uiInterface) {
        this.uiInterface = uiInterface;
    }

    public void setDefaultProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /** Whether pages are served from the downloaded light-app package. */
    public void setNativeCacheSwitch(boolean on) {
        bridge.setAllowNativeCache(on);
    }

    public void loadUrl(String url, OnLoadUrlFinishListener listener) {
        // The listener is handed to the bridge before loadUrl starts, so the client already has it
        // when this load ends.
        bridge.setLoadUrlFinishListener(listener);
        loadUrl(url);
    }

    /** Calls the page's JS handler; its answer goes to the callback. */
    public void callJsPlugin(String handlerName, Object data, final JSCallback callback) {
        bridge.callHandler(handlerName, data, new WVJBResponseCallback() {
            @Override
            public void callback(Object response) {
                // A null callback is allowed; the page's reply is then dropped.
                if (callback != null) {
                    callback.callback(response);
                }
            }
        });
    }
}
