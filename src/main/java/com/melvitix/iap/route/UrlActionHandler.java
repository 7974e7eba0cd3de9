/*
 * Turns a JSON route action that carries a "Url" field into app navigation. Web and PDF addresses
 * go to the shared Router, fixed keywords open native screens, and "scancode" starts a
 * camera-permission check that leads to QR scanning. open is the single entry point: it strips an
 * "#allauth" login marker, then dispatches to the private open* helpers, most of which test the
 * static AppConfig.loggedIn flag and send the user to LoginActivity when it is false. Every helper
 * casts the Context to Activity, so callers must pass an Activity. A scanned "#csiiiap#" code can
 * rewrite the stored "IAPUrl" preference and relaunch the app with the login flag cleared.
 */
package com.melvitix.iap.route;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.csii.mobile.zxing.QRCodeScanner;
import cn.com.csii.mobile.zxing.callback.ScanCallback;

import com.melvitix.iap.core.Router;
import com.melvitix.iap.core.RouteHandler;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.ConsumerLoanBean;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogFactory;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.PreferenceUtil;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.ui.enterprise.EnterpriseActivity;
import com.melvitix.iap.ui.loan.LoanDetailActivity;
import com.melvitix.iap.ui.message.MessageCenterActivity;
import com.melvitix.iap.ui.qrpay.QRPayActivity;
import com.melvitix.iap.ui.setting.SettingActivity;
import com.melvitix.iap.ui.setting.userinfo.UserInfoActivity;
import com.melvitix.iap.ui.support.HelpCenterActivity;
import com.melvitix.iap.view.ToastUtil;
import com.flyco.dialog.widget.NormalDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * @Description 跳转命令,处理app跳转
 **/
public class UrlActionHandler implements RouteHandler {
    /**
     * Claims an action only when it has a "Url" key and no "AppUrl" key, so an action carrying
     * both returns false here. has() checks only that the key is present, so an empty "Url" still
     * returns true and is rejected later in open.
     */
    @Override
    public boolean canHandle(JSONObject action) {
        if (!action.has("AppUrl") && action.has("Url")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads "Url" afresh at every check, so the marker removal below is seen by all later
     * branches. Nothing is returned, and an unrecognised keyword only produces a log line.
     */
    @Override
    public void open(Context context, JSONObject action, Bundle param) {
        // optString does not throw on a missing key, so a missing field and an empty value both
        // end here with only a log entry.
        if (TextUtils.isEmpty(action.optString("Url"))) {
            com.orhanobut.logger.Logger.d("错误，Url字段为空或者值为空");
        } else {
            //需要登录但未登录
            if (action.optString("Url").contains("#allauth") && !AppConfig.loggedIn) {
                // A "#allauth" marker anywhere in the address requires login. When the flag is
                // false, the login screen opens and this handler does nothing further with the
                // action.
                ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
            } else {
                if (action.optString("Url").contains("#allauth")) {
                    try {
                        action.put("Url", action.optString("Url").replace("#allauth", ""));
                    } catch (Exception e) {
                        com.orhanobut.logger.Logger.d("错误，Url字段处理#allauth异常");
                    }
                }
                //需要转换的地址
                if (action.optString("Url").contains("://")) {
                    if (action.optString("Url").lastIndexOf(".pdf") != -1) {
                        Router.sharedRouter().open("pdf", param);
                    } else {
                        Router.sharedRouter().open("Url", param);
                    }
                    //本地页面
                } else if (!action.optString("Url").contains("://")) {
                    //二维码跳转
                    if ("scancode".equals(action.optString("Url"))) {
                        // Scanning needs camera permission first, and the scanner is started only
                        // from the permission-granted callback.
                        checkCameraPermission(context);
                    } else if ("public/search".equals(action.optString("Url"))) {
                        // "public/search" passes its own keyword straight to the Router as the
                        // route name.
                        Router.sharedRouter().open(action.optString("Url"), param);
                        //打开闪屏页并关闭当前页
                    } else if ("flash".equals(action.optString("Url"))) {
                        // Opens the splash route, then finishes the current Activity.
                        Router.sharedRouter().open("flash", param);
                        ((Activity) context).finish();
                    } else if ("login".equals(action.optString("Url"))) {//登陆
                        // The "login" keyword opens the personal info page, or the login screen
                        // when logged out. Keyword comparisons are exact and case-sensitive, so
                        // "Login" falls through to the unknown-keyword log.
                        openUserInfo(context);
                    } else if ("loginPWUp".equals(action.optString("Url"))) {//修改登录密码
                        openLoginPwUp(context);
                    } else if ("gesturePW".equals(action.optString("Url"))) {//修改手势密码
                        openGesturePw(context);
                    } else if ("pinPW".equals(action.optString("Url"))) {//修改pin密码
                        openPinPw(context);
                    } else if ("setting".equals(action.optString("Url"))) {//设置
                        openSettingsPage(context);
                    } else if ("userInfo".equals(action.optString("Url"))) {//个人设置
                        openSettings(context);
                    } else if ("consumeQr".equals(action.optString("Url"))) {//二维码消费
                        openConsumeQr(context);
                    } else if ("helpCenter".equals(action.optString("Url"))) {//获取帮助
                        openHelpCenter(context);
                    } else if ("company".equals(action.optString("Url"))) {//查看公司
                        openEnterprise(context);
                    } else if ("MessageCenter".equals(action.optString("Url"))) {//消息中心
                        openMessageCenter(context);
                    } else if ("HomePersonalLoan".equals(action.optString("Url"))) {//申请/管理我的个人贷款
                        openLoanDetail(context);
                    } else {
                        com.orhanobut.logger.Logger.d("不识别的URL配置,不打开未知原生视图");
                    }
                }
            }
        }
    }

    /**
     * @Description 申请/管理我的个人贷款
     **/

    private void openLoanDetail(Context context) {
        // Opens with no login check, unlike most helpers here.
        Intent intent = new Intent(context, LoanDetailActivity.class);
        ActivityLauncher.startActivity((Activity) context, intent);
    }

    /**
     * @Description 消息中心
     **/

    private void openMessageCenter(Context context) {
        // Also opens with no login check.
        Intent intent = new Intent(context, MessageCenterActivity.class);
        ActivityLauncher.startActivity((Activity) context, intent);
    }

    /**
     * @Description 查看公司
     **/

    private void openEnterprise(final Context context) {
        // When logged out, this method does nothing at all. No login screen opens, unlike the
        // other helpers.
        if (AppConfig.loggedIn) {
            // Logged-in users who are not enterprise users get a one-button dialog, and the button
            // only dismisses it.
            if (SessionManager.getInstance().isEnterpriseUser()) {
                Intent intent = new Intent(context, EnterpriseActivity.class);
                ActivityLauncher.startActivity((Activity) context, intent);
            } else {
                final NormalDialog dialog = DialogFactory.createDialog(context, "您还不是企业用户，请到PC端进行企业注册。");
                dialog.btnNum(1).btnText("确定");
                dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        }
    }
    /**
     * @Description HelpCenter
     **/

    private void openHelpCenter(Context context) {
        // Opens with no login check.
        Intent intent = new Intent(context, HelpCenterActivity.class);
        ActivityLauncher.startActivity((Activity) context, intent);
    }

    /**
     * @Description 二维码消费
     **/

    private void openConsumeQr(final Context context) {
        // Passes through four gates in order: the app login flag, network connectivity, the
        // session's own login state, and then the data state. Each failing gate shows its own
        // message and stops.
        if (!AppConfig.loggedIn) {
            ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
        } else {
            // 检查登陆网络等状态
            if (!DeviceUtil.isNetworkConnected(context)) {
                DialogUtil.showNetworkErrorDialog(context);
                return;
            }
            // A second login check, against SessionManager rather than AppConfig.loggedIn. Both
            // must hold to continue.
            if (!SessionManager.getInstance().isLoggedIn()) {
                DialogUtil.showLoginRequired(context);
                return;
            }
            // 检查数据状态: 257 刷新中, 258 获取成功, 259 获取失败
            int state = SessionManager.getInstance().getDataState();
            if (257 == state) {
                DialogUtil.showAlert(context, "数据刷新中,请稍候再试");
                return;
            }
            // 重新获取数据
            if (259 == state) {
                // Confirming posts a sticky RefreshEvent on the default EventBus, so a subscriber
                // registered later still receives the latest one. Cancelling does nothing.
                DialogUtil.showConfirmDialog(context, "数据异常,是否重新获取", "确定", "取消", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshEvent());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return;
            }
            // 跳转页面
            ConsumerLoanBean consumerLoanBean = SessionManager.getInstance().getLoanInfo();
            // QR payment opens only when the state is 258, loan info is non-null and its
            // getStatus1 equals "SQZT_JH". Any other status gets an explanatory alert instead.
            if (258 == state && consumerLoanBean != null) {
                String status = consumerLoanBean.getStatus1();
                if ("SQZT_JH".equals(status)) {
                    Intent intent = new Intent(context, QRPayActivity.class);
                    ActivityLauncher.startActivity((Activity) context, intent);
                } else {
                    DialogUtil.showAlert(context, "您尚未申请示例消费贷或示例消费贷申请中,暂时无法进行消费");
                }
            } else {
                // Reached when the state is 258 with null loan info, or when the state holds any
                // value outside 257, 258 and 259. It offers the same refresh prompt as above.
                DialogUtil.showConfirmDialog(context, "数据异常,是否重新获取", "确定", "取消", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshEvent());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    /**
     * @Description 个人设置
     **/

    private void openSettings(Context context) {
        // Target of the "userInfo" keyword. Despite the keyword, it opens SettingActivity, not
        // UserInfoActivity.
        if (!AppConfig.loggedIn) {
            ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
        } else {
            Intent intent = new Intent(context, SettingActivity.class);
            ActivityLauncher.startActivity((Activity) context, intent);
        }
    }

    /**
     * @Description 个人设置
     **/

    private void openSettingsPage(Context context) {
        // Target of the "setting" keyword. Its logic is identical to openSettings, so both
        // keywords reach the same SettingActivity.
        if (!AppConfig.loggedIn) {
            ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
        } else {
            Intent intent = new Intent(context, SettingActivity.class);
            ActivityLauncher.startActivity((Activity) context, intent);
        }
    }

    /**
     * @Description 修改pin密码
     **/

    private void openPinPw(Context context) {
        // "pinPW", "gesturePW" and "loginPWUp" all share this shape: the login screen when logged
        // out, otherwise only an alert, and no page opens.
        if (!AppConfig.loggedIn) {
            ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
        } else {
            DialogUtil.showAlert(context, "功能暂未开发");
        }
    }

    /**
     * @Description 修改手势密码
     **/

    private void openGesturePw(Context context) {
        // Same gate and alert as openPinPw.
        if (!AppConfig.loggedIn) {
            ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
        } else {
            DialogUtil.showAlert(context, "功能暂未开发");
        }
    }

    /**
     * @Description 修改登录密码
     **/

    private void openLoginPwUp(Context context) {
        if (!AppConfig.loggedIn) {
            ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
        } else {
            DialogUtil.showAlert(context, "功能暂未开发");
        }
    }

    /**
     * @Description 打开二维码扫描
     **/

    private void startScan(final Context context) {
        // The scanner is built on the Activity and reports back through onScanResult. The result
        // is classified in a fixed order: empty, then the "#csiiiap#" marker, then a "://"
        // address, then anything else shown as a toast. Because the marker is tested first, a code
        // holding both the marker and "://" is never opened externally, and a marker code without
        // "switchseverurl" is only logged.
        QRCodeScanner scanner = new QRCodeScanner((Activity) context);
        scanner.scan(new ScanCallback() {
            @Override
            public void onScanResult(String result) {
                com.orhanobut.logger.Logger.d("扫描结果:" + result);
                if (!TextUtils.isEmpty(result)) {
                    if (result.contains("#csiiiap#")) {
                        //切换服务器地址
                        if (result.contains("switchseverurl")) {
                            // Skips the keyword plus one following character and takes the rest as
                            // the encoded address. For example, in "X#csiiiap#switchseverurl=abc"
                            // the keyword starts at 10, and 10 + 14 + 1 = 25, giving "abc".
                            int switchseverendindex = result.indexOf("switchseverurl") + "switchseverurl".length() + 1;
                            String severurl = result.substring(switchseverendindex);
                            try {
                                String clearseverurl;

                                // Malformed percent escapes make decode throw. The catch below
                                // logs it, and no switch happens.
                                clearseverurl = URLDecoder.decode(severurl, "utf-8");

                                com.orhanobut.logger.Logger.d("切换服务器URL:" + clearseverurl);
                                String url = PreferenceUtil.getStringWithDefault(context, "IAPUrl", "");
                                // An empty stored "IAPUrl" is treated as the default, so the scan
                                // is saved only when it differs from AppConfig.DEFAULT_IAP_URL. A
                                // non-empty stored value is compared against the scan instead. Any
                                // match shows the "no switch needed" dialog, including scanning
                                // the default while nothing is stored.
                                if (TextUtils.isEmpty(url) && !AppConfig.DEFAULT_IAP_URL.equals(clearseverurl)) {
                                    PreferenceUtil.putString(context, "IAPUrl", clearseverurl);
                                    // Clears the login flag so the relaunched app starts logged
                                    // out. The launch intent with FLAG_ACTIVITY_CLEAR_TASK drops
                                    // the existing task, and all of the app's notifications are
                                    // cancelled first.
                                    AppConfig.loggedIn = false;
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context
                                                                                                              .getPackageName());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    NotificationManager notificationManager = (NotificationManager) context
                                            .getSystemService(Context.NOTIFICATION_SERVICE);
                                    notificationManager.cancelAll();
                                    ActivityLauncher.relaunch((Activity) context, intent);
                                } else if (!TextUtils.isEmpty(url) && !url.equals(clearseverurl)) {
                                    // The same save, logout and relaunch sequence as the branch
                                    // above, for the case where an address is already stored.
                                    PreferenceUtil.putString(context, "IAPUrl", clearseverurl);
                                    AppConfig.loggedIn = false;
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context
                                                                                                              .getPackageName());
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    NotificationManager notificationManager = (NotificationManager) context
                                            .getSystemService(Context.NOTIFICATION_SERVICE);
                                    notificationManager.cancelAll();
                                    ActivityLauncher.relaunch((Activity) context, intent);
                                } else {
                                    final NormalDialog dialog = DialogFactory.createDialog(context, "扫描的二维码地址和当前的服务器地址一致,无需切换");
                                    dialog.btnNum(1).btnText("确定").contentTextSize(14);
                                    dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                                        @Override
                                        public void onBtnClick() {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                com.orhanobut.logger.Logger.e(e, "切换服务器异常");
                            }
                        }
                    } else if (result.contains("://")) {
                        // A result containing "://" without the marker is handed to
                        // Router.openExternal unchanged.
                        Router.sharedRouter().openExternal(result);
                        //提示
                    } else {
                        ToastUtil.showToast(context, "扫描结果:" + result);
                    }
                    //结果为空
                } else {
                    ToastUtil.showToast(context, "扫描结果为空");
                }
            }
        });
    }

    /**
     * @Description 检查相机权限
     **/

    private void checkCameraPermission(final Context context) {
        // Only the granted callback starts scanning. check() at the end of the chain is what
        // begins the request.
        Dexter.withActivity((Activity) context).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                startScan(context);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse error) {
                // A denial only explains how to grant the permission in system settings. The scan
                // is not retried.
                final NormalDialog dialog = DialogFactory.createDialog(context, "相机权限被禁止,该功能无法使用\n如要使用,请前往设置进行授权");
                dialog.btnNum(1).btnText("确定").contentTextSize(14);
                dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, final PermissionToken token) {
                final NormalDialog dialog = DialogFactory.createDialog(context, "相机权限被禁止,我们需要这个权限,请允许它");
                // The first button, "取消", cancels the request through the token, and the second,
                // "确定", continues it. Either way the token is resolved, so Dexter can finish the
                // pending request.
                dialog.btnNum(2).btnText("取消", "确定").contentTextSize(14);
                dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.cancel();
                        token.cancelPermissionRequest();
                    }
                }, new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.cancel();
                        token.continuePermissionRequest();
                    }
                });
                dialog.show();
            }
        }).check();

    }

    /**
     * @Description 个人主页
     **/

    private void openUserInfo(Context context) {
        // Target of the "login" keyword. Logged-in users see UserInfoActivity instead of
        // LoginActivity.
        if (!AppConfig.loggedIn) {
            ActivityLauncher.startActivity((Activity) context, new Intent(context, LoginActivity.class));
        } else {
            Intent intent = new Intent(context, UserInfoActivity.class);
            ActivityLauncher.startActivity((Activity) context, intent);
        }
    }

}
