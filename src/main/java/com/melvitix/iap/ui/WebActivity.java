/*
 * Hosts a single CSIIWebView page whose URL comes from the JSON in the "RouterData" intent extra,
 * and routes back navigation either to the page's own script or to the WebView history. initData
 * builds the view, copies the "Params" extra into its VxEntity through syncParams, and then loads
 * the URL. The load listener sets pageLoaded, which goBack reads to choose between asking the page
 * and closing at once. When RouterData carries an "AppUrl", the activity also acts as the page's
 * UIInterface, so the page can change the title and show or hide the back button. onPause and
 * onResume pause and resume WebView timers, and onDestroy tears the view down before the base
 * class runs.
 */
package com.melvitix.iap.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvitix.framework.callback.JSCallback;
import com.melvitix.framework.core.CSIIWebView;
import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.framework.entity.VxEntity;
import com.melvitix.framework.intf.OnLoadUrlFinishListener;
import com.melvitix.framework.intf.UIInterface;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.KeyboardResizer;
import com.melvitix.iap.util.LogUtils;
import com.easyhome.finance.R;

import org.json.JSONObject;

public class WebActivity extends IAPRootActivity implements UIInterface {
    private CSIIWebView webView;
    private FrameLayout webContainer;
    /**
     * Set only by the load listener in initData; while it is false, goBack closes the activity
     * without consulting the page.
     */
    private boolean pageLoaded = false;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        getTitleBar().showLeftImage();
        getTitleBar().showBottomLine();
        getTitleBar().showBottomProgressBar();
        getTitleBar().setLeftDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        KeyboardResizer.attachTo(this);
        webContainer = (FrameLayout) findViewById(R.id.web_container);
        // The bottom margin equals the navigation bar height, so the page content is not drawn
        // beneath that bar.
        addNavigationBarMargin(webContainer);
        webView = new CSIIWebView(this);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The entity must exist before syncParams, which writes the intent params into it.
        webView.setVxEntity(new VxEntity());
        syncParams();
        JSONObject RouterData = JsonUtils.parseObject(getIntent().getStringExtra("RouterData"));
        String url = JsonUtils.optString(RouterData, "Url");
        if (url.contains("#allauth")) {
            url = url.substring(0, url.indexOf("#"));
        }
        webView.setDefaultProgressBar(getTitleBar().getBottomProgressBar());
        webContainer.addView(webView);
        // With an AppUrl, the page gets this activity as its UIInterface and native caching, and
        // the AppUrl's last path segment becomes the fragment: AppUrl ".../pages/home" turns url
        // into url + "#home". Without an AppUrl, the RouterData title is shown directly instead.
        if (RouterData.has("AppUrl")) {
            webView.setUiInterface(this);
            String appUrl = JsonUtils.optString(RouterData, "AppUrl");
            String nativeCacheID = Uri.parse(appUrl).getLastPathSegment();
            webView.setNativeCacheSwitch(true);
            url += "#" + nativeCacheID;
        } else {
            webView.setNativeCacheSwitch(false);
            if (!TextUtils.isEmpty(RouterData.optString("Title"))) {
                SetTitle(RouterData.optString("Title"));
            }
        }
        // Whichever callback runs decides pageLoaded; until one of them does, pageLoaded stays
        // false.
        webView.loadUrl(url, new OnLoadUrlFinishListener() {
            @Override
            public void onSuccess() {
                pageLoaded = true;
            }

            @Override
            public void onFailure() {
                pageLoaded = false;
            }
        });
    }

    /**
     * Accepts any LayoutParams: non-margin ones are wrapped in new MarginLayoutParams that copy
     * their width and height. The result is set back so the margin takes effect, and the left, top
     * and right margins become 0.
     */
    private void addNavigationBarMargin(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        ViewGroup.MarginLayoutParams lp;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            lp = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            lp = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        lp.setMargins(0, 0, 0, DeviceUtil.getNavigationBarHeight(this));
        view.setLayoutParams(lp);
    }


    /**
     * 同步参数
     */
    private void syncParams() {
        // A missing or empty "Params" extra stores "" rather than leaving the entity's params
        // untouched.
        FrameworkLogger.logDebug("WebActivity", "====== syncMutileProcessData======");
        String params = getIntent().getStringExtra("Params");
        if (!TextUtils.isEmpty(params)) {
            FrameworkLogger.logDebug("WebActivity", "====== Params=====" + params.toString());
            webView.getVxEntity().setParams(params);
        } else {
            webView.getVxEntity().setParams("");
        }
    }

    /**
     * Once the page has loaded there are three paths. When a UIInterface is set (the AppUrl case),
     * the page's VXBack plugin decides, and the activity closes only on a "true" answer. Otherwise
     * one history entry is popped, and the activity closes when there is no history left. Before
     * the page loads, the activity closes at once. Both the title-bar icon and the back key arrive
     * here.
     */
    public void goBack() {
        if (pageLoaded) {
            if (webView.getUiInterface() != null) {
                webView.callJsPlugin("VXBack", "", new JSCallback() {
                    @Override
                    public void callback(Object data) {
                        //H5返回true时关闭当前页面
                        com.orhanobut.logger.Logger.d("VXBack====" + data.toString());
                        // The answer is compared as text, so a Boolean true and the string "true"
                        // both close the page; any other answer keeps it open.
                        if ("true".equals(data.toString())) {
                            hideMaskDialog();
                            ActivityLauncher.finishActivity(WebActivity.this);
                        }
                    }
                });
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ActivityLauncher.finishActivity(WebActivity.this);
            }
        } else {
            hideMaskDialog();
            ActivityLauncher.finishActivity(WebActivity.this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        switch (keyCode) {
            // Back is always consumed, so the base activity never handles it; goBack alone decides
            // whether to close.
            case KeyEvent.KEYCODE_BACK:
                consume = true;
                goBack();
                break;
            default:
                consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    public void HideBackButton() {
        getTitleBar().hideLeftImage();
    }

    @Override
    public void ShowBackButton() {
        getTitleBar().showLeftImage();
    }

    @Override
    public void SetTitle(String title) {
        // An empty title is ignored and the current title stays.
        if (!TextUtils.isEmpty(title)) {
            getTitleBar().getCenterTitleTextView().setText(title);
        }
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // pauseTimers is process-wide and affects every WebView, not only this one; onResume
            // undoes it with resumeTimers.
            webView.pauseTimers();
        }
        LogUtils.logVerbose("TAG", "Web   onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.resumeTimers();
        }
        LogUtils.logVerbose("TAG", "Web   onResume");
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean isFocusable) {
        super.onWindowFocusChanged(isFocusable);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            // Detaching from the container before destroy() leaves no view hierarchy holding the
            // destroyed WebView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
