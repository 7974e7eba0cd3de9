/*
 * Opens route items that carry both an AppUrl and a Url by validating them, applying two gates,
 * and then downloading a package before routing. open logs and drops an empty value, and it sends
 * a logged-out user to LoginActivity when either string contains the #allauth marker. For items
 * marked #AppLoan it calls checkLoanPermission, which reads SessionManager state and shows a
 * dialog when the item may not open. Only when every gate passes does openLightApp run
 * LightAppDownloader and, on success, hand the bundle to Router under the "AppUrl" route. The
 * handler keeps no state of its own: login status comes from AppConfig.loggedIn and loan status
 * from the SessionManager singleton.
 */
package com.melvitix.iap.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvitix.iap.core.LightAppDownloader;
import com.melvitix.iap.core.RouteHandler;
import com.melvitix.iap.core.Router;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogUtil;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AppUrlRouteHandler implements RouteHandler {

    @Override
    public boolean canHandle(JSONObject item) {
        // Checks only that both keys exist, so items with empty values still match here and are
        // rejected later in open.
        return item.has("AppUrl") && item.has("Url");
    }

    @Override
    public void open(Context context, JSONObject item, Bundle bundle) {
        // optString returns an empty string for a missing key, so the isEmpty checks below catch
        // both absent and blank values.
        String appUrl = item.optString("AppUrl");
        String url = item.optString("Url");
        if (TextUtils.isEmpty(appUrl)) {
            Logger.d("错误，AppUrl字段为空或者值为空");
        } else if (TextUtils.isEmpty(url)) {
            Logger.d("错误，Url字段为空或者值为空");
        } else if ((appUrl.contains(("#allauth")) || url.contains(("#allauth")))
                && !AppConfig.loggedIn) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            ActivityLauncher.startActivity((Activity) context, loginIntent);
        } else if (appUrl.contains("#AppLoan") || url.contains("#AppLoan")) {
            // When the check fails the item is not opened, and the dialog shown inside
            // checkLoanPermission is the user's only feedback.
            if (checkLoanPermission(context)) {
                openLightApp(context, item, bundle);
            }
        } else {
            openLightApp(context, item, bundle);
        }
    }

    // 检查乐家消费贷的申请状态，可以打开时返回 true，否则弹出提示
    private boolean checkLoanPermission(Context context) {
        boolean openLoanPage = false;
        // Because of this cast, the handler works only when context is an IAPRootActivity; any
        // other context throws ClassCastException.
        IAPRootActivity iapRootActivity = (IAPRootActivity) context;
        // The checks run in a fixed order: real-name verification, then a bound card, then the two
        // data-state values. The loan application status is read only after all of them pass.
        if (!SessionManager.getInstance().isRealNameVerified()) {
            DialogUtil.showRealNameRequired(iapRootActivity);
        } else if (!SessionManager.getInstance().isCardBound()) {
            DialogUtil.showBindCardRequired(iapRootActivity);
        } else if (257 == SessionManager.getInstance().getDataState()) {
            DialogUtil.showAlert(iapRootActivity, "数据刷新中，请稍候");
        } else if (259 == SessionManager.getInstance().getDataState()) {
            // Confirming only posts a sticky RefreshEvent. The method still returns false, so the
            // user has to open the item again after the refresh.
            DialogUtil.showConfirmDialog(iapRootActivity, "数据异常,是否重新获取", "确定", "取消",
                    new DialogUtil.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            EventBus.getDefault().postSticky(new RefreshEvent());
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else {
            String status1 = SessionManager.getInstance().getLoanInfo().getStatus1();
            // Only these two statuses allow opening. Each listed refusal status shows an alert,
            // while a null or unlisted status shows nothing and leaves the result false.
            if ("SQZT_NULL".equals(status1) || "SQZT_TG".equals(status1)) {
                openLoanPage = true;
            } else if ("SQZT_SQ".equals(status1)) {
                DialogUtil.showAlert(iapRootActivity, "乐家消费贷申请中,请等待审核");
            } else if ("SQZT_JJ".equals(status1)) {
                DialogUtil.showAlert(iapRootActivity, "乐家消费贷被拒绝");
            } else if ("SQZT_XTJJ".equals(status1)) {
                DialogUtil.showAlert(iapRootActivity, "乐家消费贷被拒绝");
            } else if ("SQZT_SPZ".equals(status1)) {
                DialogUtil.showAlert(iapRootActivity, "乐家消费贷审批中");
            } else if ("SQZT_JH".equals(status1)) {
                DialogUtil.showAlert(iapRootActivity, "您已申请过乐家消费贷,无需再次申请");
            }
        }
        return openLoanPage;
    }


    /**
     * bundle is final so that the anonymous callback can capture it. start() begins the download,
     * and the route opens only from onSuccess; onError only logs, so a failed download gives the
     * user no visible sign.
     */
    private void openLightApp(Context context, JSONObject item, final Bundle bundle) {
        new LightAppDownloader(context, item, new LightAppDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                Router.sharedRouter().open("AppUrl", bundle);
            }

            @Override
            public void onError(Exception e) {
                Logger.e(e, "错误，下载轻应用包出现错误");
            }
        }).start();
    }

}
