/*
 * Shows an external web page, whose URL comes from the "Url" intent extra, in a plain layout
 * WebView with JavaScript on and zoom off. ZhimaWebViewClient sees every resource request and
 * closes the activity when a URL containing "zhima_out_to_home" is requested, which is how the
 * page hands control back to the app. ProgressChromeClient drives the title bar's bottom progress
 * bar from load progress. The back icon and the back key both close the activity instead of
 * stepping back through page history, and WebView timers follow the activity's resume and pause.
 */
package com.melvitix.iap.ui;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melvitix.iap.util.LogUtils;
import com.easyhome.finance.R;

public class ZhimaWebViewActivity extends IAPRootActivity {
    private WebView webView;

    @Override
    protected boolean needsSlideAnimation() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhima_web_activity;
    }

    @Override
    protected void initViews() {
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("芝麻信用");
        getTitleBar().showBottomLine();
        getTitleBar().showBottomProgressBar();

        getTitleBar().setLeftDrawableOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSlide();
            }
        });

    }

    @Override
    protected void initData() {
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        ZhimaWebViewClient zhimaWebViewClient = new ZhimaWebViewClient();
        webView.setWebViewClient(zhimaWebViewClient);
        // The bar passed here is the same one the title bar shows, so the chrome client controls
        // its visibility from then on.
        webView.setWebChromeClient(new ProgressChromeClient(getTitleBar().getBottomProgressBar()));
        getTitleBar().getBottomProgressBar();
        String url = getIntent().getStringExtra("Url");
        LogUtils.logVerbose("TAG", "URL" + url);
        webView.loadUrl(url);
    }

    class ZhimaWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final String url) {
            LogUtils.logVerbose("TAG", "shouldInterceptRequest:" + url);
            // The marker can appear anywhere in the URL, including in a query string.
            if (url.contains("zhima_out_to_home")) {//如果是我们自己回去的url
                finishWithSlide();
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back never walks the page history; it always leaves this screen.
                finishWithSlide();
                consume = true;
                break;
            default:
                consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logVerbose("TAG", "Zhima   onResume");
        // resumeTimers is process-wide, undoing the pauseTimers call made in onPause.
        webView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logVerbose("TAG", "Zhima   onPause");
        webView.pauseTimers();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    class ProgressChromeClient extends WebChromeClient {
        private ProgressBar progressBar;

        public ProgressChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimated; an estimate of 5 MB allows 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. The next value below 100, for example when a new page
            // starts loading, shows the bar again before its progress is set.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);//开始加载时候就显示进度条
                }
                progressBar.setProgress(newProgress);//更新进度
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {//获取网页标题
            super.onReceivedTitle(view, title);
        }
    }

}
