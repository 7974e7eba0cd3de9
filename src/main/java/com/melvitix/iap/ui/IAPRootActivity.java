/*
 * Every page gets the same frame: onCreate installs the root layout, inflates the subclass layout
 * into its content area, then calls initViews and initData in that order. The class also keeps a
 * loading mask made on first use, and a table from request codes to CallBackIntent, so a started
 * page's result reaches a callback.
 */
package com.melvitix.iap.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.easyhome.finance.R;
import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.intf.ActivityInterface;
import com.melvitix.framework.view.LoadingDialog;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.ResponseChecker;
import com.melvitix.iap.view.TitleBarView;

/**
 * Base of every page: the page's layout goes under the title bar, then initViews and initData
 * run. It also gives pages the slide transitions, a loading mask, the shared reply check and
 * results delivered to a callback.
 */
public abstract class IAPRootActivity extends AppCompatActivity implements ActivityInterface {

    /**
     * Request codes handed out by the callback form of startActivityForResult count up from here,
     * one new code for each call.
     */
    private static final int FIRST_REQUEST_CODE = 0x100;

    private TitleBarView titleBar;
    private LoadingDialog maskDialog;
    /**
     * Pending result callbacks, keyed by request code; an entry lives from the start call until
     * its result arrives.
     */
    private final SparseArray<CallBackIntent> resultCallbacks = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    protected abstract int getLayoutId();

    /** Whether the page slides in when it opens. */
    protected abstract boolean needsSlideAnimation();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        // The layout is attached under fl_content before initViews runs, so subclasses can find
        // their views and the title bar.
        LayoutInflater.from(this).inflate(getLayoutId(), (ViewGroup) findViewById(R.id.fl_content), true);
        if (needsSlideAnimation()) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        initViews();
        initData();
    }

    public TitleBarView getTitleBar() {
        return titleBar;
    }

    public void startActivityWithSlide(Intent intent) {
        ActivityLauncher.startActivity(this, intent);
    }

    public void finishWithSlide() {
        ActivityLauncher.finishActivity(this);
    }

    public void closePage() {
        finish();
    }

    public Dialog getMaskDialog() {
        if (maskDialog == null) {
            // The dialog is created on first use and then reused for every show and hide.
            maskDialog = LoadingDialog.create(this, 60 * 1000, null);
        }
        return maskDialog;
    }

    /** Shows the loading mask; a mask already showing stays as it is. */
    @Override
    public void showMaskDialog() {
        if (!isFinishing() && !getMaskDialog().isShowing()) {
            getMaskDialog().show();
        }
    }

    @Override
    public void hideMaskDialog() {
        // The dialog is never created just to hide it; null means it was never shown.
        if (maskDialog != null && maskDialog.isShowing()) {
            maskDialog.dismiss();
        }
    }

    /** True for a "000000" reply; otherwise the reply's error is shown (see ResponseChecker). */
    public boolean handleResponse(Object response) {
        return ResponseChecker.handleResponse(this, response);
    }

    /** Starts the page; its result intent (null when it set none) goes to the callback. */
    @Override
    public void startActivityForResult(Intent intent, CallBackIntent callBack) {
        int requestCode = nextRequestCode++;
        resultCallbacks.put(requestCode, callBack);
        // Calls the platform overload with the new code, then applies the same slide as
        // startActivityWithSlide.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /** Returns the intent as this page's result to the page that started it, and closes. */
    public void setActivityResultCallback(Intent data) {
        // The code is always RESULT_OK, and the callback on the other side receives only the
        // intent, never the code.
        setResult(RESULT_OK, data);
        finishWithSlide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallBackIntent callBack = resultCallbacks.get(requestCode);
        if (callBack != null) {
            // The entry is removed before the callback runs, so each request is answered once.
            // Codes with no entry, such as those from the platform int overload, only reach super.
            resultCallbacks.remove(requestCode);
            callBack.onResult(data);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a mask that is still showing before the page is destroyed.
        hideMaskDialog();
        super.onDestroy();
    }
}
