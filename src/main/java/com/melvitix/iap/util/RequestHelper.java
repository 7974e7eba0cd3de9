/*
 * Sends HTTP requests through RequestManager and routes each reply by its _RejCode field to caller
 * callbacks, toasts or alerts, closing the caller's dialog on every path. requestWithDialog and
 * requestWithoutDialog both call doRequest and differ only in whether a connection failure shows
 * an error dialog. Replies that arrive through onSuccess are posted to the static handler, so JSON
 * parsing, callbacks and UI calls run on that handler's thread.
 */
package com.melvitix.iap.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.melvitix.framework.http.RequestManager;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.orhanobut.logger.Logger;

import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {
    /**
     * Passing true means a transport error also shows a one-button error dialog.
     */
    public static void requestWithDialog(final Context context, final String url, Object params,
                                         Map<String, String> headers, final JsonCallback successCallback,
                                         final JsonCallback errorCallback, final Dialog dialog) {
        doRequest(context, url, params, headers, successCallback, errorCallback, dialog, true);
    }

    /**
     * Transport errors here only close the dialog and log.
     */
    public static void requestWithoutDialog(final Context context, final String url, Object params,
                                            Map<String, String> headers, final JsonCallback successCallback,
                                            final JsonCallback errorCallback, final Dialog dialog) {
        doRequest(context, url, params, headers, successCallback, errorCallback, dialog, false);
    }

    public static void doRequest(final Context context, final String url, Object params,
                                 Map<String, String> headers, final JsonCallback successCallback,
                                 final JsonCallback errorCallback, final Dialog dialog, final boolean isNeedDialog) {
        // An empty URL sends nothing and calls no callback; only a showing dialog is closed.
        if (TextUtils.isEmpty(url)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            return;
        }
        RequestManager.getInstance(context).sendRequest(url, params, headers, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResponse(context, url, result, successCallback, errorCallback, dialog);
            }

            @Override
            public void onError(Object result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }

                // A null error result only closes the dialog: nothing is logged and no error
                // dialog appears, even when isNeedDialog is true.
                if (result != null) {
                    Logger.d("错误,接口: " + url + " 错误信息: " + result.toString());
                    if (isNeedDialog) {
                        final NormalDialog errorDialog = DialogFactory.createDialog(context, "无法连接到服务器,请确保您的网络正常");
                        errorDialog.btnNum(1).btnText("确定");
                        errorDialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                errorDialog.cancel();
                            }
                        });
                        errorDialog.show();
                    }
                }
            }
        });
    }

    private static void handleResponse(final Context context, String url, final Object result, final JsonCallback successcallback,
                                       final JsonCallback errorcallback, final Dialog dialog) {
        // Posted to the static handler so everything below runs on that handler's Looper thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (result == null) {
                        Logger.d("报文异常,提示未知错误");
                        DialogUtil.showToast(context, "未知错误");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } else {
                        // The reply's toString must be JSON text; a parse error falls to the catch
                        // and shows the unknown-error toast.
                        JSONObject jsonObj = new JSONObject(result.toString());
                        // _RejCode selects the path: missing or empty means an unknown error,
                        // 000000 means success, 888888 means an alert with jsonError, and any
                        // other code goes to the error callback or a jsonError toast.
                        if (!jsonObj.has("_RejCode") || TextUtils.isEmpty(jsonObj.optString("_RejCode"))) {
                            Logger.d("报文异常,提示未知错误");
                            DialogUtil.showToast(context, "未知错误");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else if ("000000".equals(jsonObj.optString("_RejCode"))) {
                            if (successcallback != null) {
                                // The success callback runs before dismiss. If it throws, the
                                // catch still dismisses the dialog and shows the unknown-error
                                // toast.
                                successcallback.onResponse(jsonObj);
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } else if ("888888".equals(jsonObj.optString("_RejCode"))) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            DialogUtil
                                    .showAlert(context, jsonObj.optString("jsonError"));
                        } else {
                            // A caller-supplied error callback replaces the default toast.
                            if (errorcallback != null) {
                                errorcallback.onResponse(jsonObj);
                            } else {
                                DialogUtil.showToast(context, jsonObj.optString("jsonError"));
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e, "交易异常,提示未知错误");
                    DialogUtil.showToast(context, "未知错误");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * new Handler() binds to the Looper of the thread that initializes this class, so that first
     * use must come from a thread with a Looper, such as the main thread.
     */
    public static Handler handler = new Handler();
}
