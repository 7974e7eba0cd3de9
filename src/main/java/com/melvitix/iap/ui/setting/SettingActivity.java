/*
 * Settings screen whose rows each open an account sub-screen. Phone, trade password and property
 * rows first pass isLoggedInAndBound, which checks real-name verification and then card binding
 * and shows a dialog for whichever is missing first. Logout asks for confirmation and calls
 * logout.do. On success it clears AppConfig and SessionManager, posts a sticky RefreshEvent and
 * opens HomeActivity. The property row calls ImgCheck.do, optionally asks whether to upload again,
 * then opens ImageUploadActivity and waits for its result. Each request shows the mask dialog
 * before sending and hides it in both callbacks.
 */
package com.melvitix.iap.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.HomeActivity;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.ImageUploadActivity;
import com.melvitix.iap.ui.setting.loginpassword.modify.ModifyLoginPasswordActivity;
import com.melvitix.iap.ui.setting.modifyphone.ModifyPhoneActivity;
import com.melvitix.iap.ui.setting.tradepassword.modify.ModifyTradePasswordActivity;
import com.melvitix.iap.ui.setting.tradepassword.reset.CheckUserInfoActivity;
import com.melvitix.iap.ui.setting.userinfo.UserInfoActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogFactory;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.easyhome.finance.R;
import com.flyco.dialog.widget.NormalDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends IAPRootActivity implements View.OnClickListener {

    private LinearLayout userInfoItem;
    private LinearLayout phoneItem;
    private LinearLayout loginPasswordItem;
    private LinearLayout modifyTradePasswordItem;
    private LinearLayout resetTradePasswordItem;
    private LinearLayout propertyItem;

    @Override
    protected boolean needsSlideAnimation() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {

        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("设置");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        userInfoItem = (LinearLayout) findViewById(R.id.ll_user_info);
        phoneItem = (LinearLayout) findViewById(R.id.ll_phone);
        loginPasswordItem = (LinearLayout) findViewById(R.id.ll_login_password);
        modifyTradePasswordItem = (LinearLayout) findViewById(R.id.ll_modify_trade_password);
        resetTradePasswordItem = (LinearLayout) findViewById(R.id.ll_reset_trade_password);
        propertyItem = (LinearLayout) findViewById(R.id.ll_property);

        // All six rows and the logout button share this activity as listener, and onClick tells
        // them apart by view id.
        userInfoItem.setOnClickListener(this);
        phoneItem.setOnClickListener(this);
        loginPasswordItem.setOnClickListener(this);
        modifyTradePasswordItem.setOnClickListener(this);
        resetTradePasswordItem.setOnClickListener(this);
        propertyItem.setOnClickListener(this);

        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // User info and login password open without the verification and card checks the other
            // rows need.
            case R.id.ll_user_info:
                startActivityWithSlide(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.ll_phone:
                if (isLoggedInAndBound()) {
                    startActivityWithSlide(new Intent(this, ModifyPhoneActivity.class));
                }
                break;
            case R.id.ll_login_password:
                startActivityWithSlide(new Intent(this, ModifyLoginPasswordActivity.class));
                break;
            case R.id.ll_modify_trade_password:
                if (isLoggedInAndBound()) {
                    startActivityWithSlide(new Intent(this, ModifyTradePasswordActivity.class));
                }
                break;
            case R.id.ll_reset_trade_password:
                if (isLoggedInAndBound()) {
                    startActivityWithSlide(new Intent(this, CheckUserInfoActivity.class));
                }
                break;
            case R.id.ll_property:
                if (isLoggedInAndBound()) {
                    checkPropertyImage();
                }
                break;
            case R.id.btn_logout:
                // Two-button dialog: the first button only closes it, and the second closes it and
                // then calls logout.
                final NormalDialog alertDialog = DialogFactory.createDialog(this, "您确定要退出登录吗");
                alertDialog.btnNum(2).btnText("取消", "确定");
                alertDialog.setOnBtnClickL(
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                alertDialog.cancel();
                            }
                        },
                        new com.flyco.dialog.listener.OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                alertDialog.cancel();
                                logout();

                            }
                        });
                alertDialog.show();
                break;

            // Registered as the title-bar left listener in initViews, this finishes the screen
            // with the slide animation.
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }

    /**
     * 检查是否已完成实名认证和绑卡
     */
    private boolean isLoggedInAndBound() {
        // Real-name is checked first, so a user missing both sees only the real-name dialog; each
        // failed check shows its dialog and returns false.
        if (!SessionManager.getInstance().isRealNameVerified()) {
            DialogUtil.showRealNameRequired(this);
            return false;
        }
        if (!SessionManager.getInstance().isCardBound()) {
            DialogUtil.showBindCardRequired(this);
            return false;
        }
        return true;
    }

    private void logout() {
        HashMap<String, String> parameter = new HashMap<>();
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("logout.do", "", parameter, new RequestManager.ResponseCallback() {
            public void onSuccess(Object o) {
                // The mask is hidden before the response is checked, so it is dismissed even when
                // handleResponse rejects it.
                SettingActivity.this.hideMaskDialog();
                // A rejected response leaves the login flags and session untouched.
                if (!handleResponse(o)) {
                    return;
                }
                // Local state is cleared only after the server accepted the logout: the login
                // flag, the cached user info, then the session.
                AppConfig.loggedIn = false;
                AppConfig.userInfo = null;
                SessionManager.getInstance().clearSession();
                // Posted sticky, so a subscriber that registers after this moment still receives
                // the refresh.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new RefreshEvent());
                Intent intent = new Intent(SettingActivity.this, HomeActivity.class);
                SettingActivity.this.startActivityWithSlide(intent);

            }

            public void onError(Object o) {
                SettingActivity.this.hideMaskDialog();
            }
        });
    }

    /**
     * 检查房产证图片
     */
    private void checkPropertyImage() {
        // ImgType and CifType are sent as fixed values; the same pair is passed to the upload
        // screen below.
        Map<String, String> parameter = new ArrayMap<>();
        parameter.put("ImgType", "GRFCZ");
        parameter.put("CifType", "P");
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("ImgCheck.do", this, parameter, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                hideMaskDialog();
                if (!handleResponse(o)) {
                    return;
                }
                JSONObject response = JsonUtils.parseObject(o.toString());
                // optString yields an empty string when the key is absent, so anything other than
                // exactly "yes" goes straight to the upload.
                String imgExist = response.optString("ImgExistFlag");
                if ("yes".equals(imgExist)) {
                    DialogUtil.showConfirmDialog(SettingActivity.this, "您已上传过房产证，是否重新上传",
                            "重新上传", "取消", new DialogUtil.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    uploadPropertyImage();
                                }

                                // Cancelling leaves the existing image as it is and does nothing
                                // else.
                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    uploadPropertyImage();
                }
            }

            @Override
            public void onError(Object o) {
                hideMaskDialog();
            }
        });
    }

    /**
     * 上传房产证图片
     */
    private void uploadPropertyImage() {
        // Upload settings are packed into one JSON string and passed to ImageUploadActivity under
        // the "params" extra; MaxImgCount is sent as the string "9".
        JSONObject jsonObj = new JSONObject();
        JsonUtils.putString(jsonObj, "Title", "房产证上传");
        JsonUtils.putString(jsonObj, "ImgType", "GRFCZ");
        JsonUtils.putString(jsonObj, "CifType", "P");
        JsonUtils.putString(jsonObj, "MaxImgCount", "9");

        Intent intent = new Intent(this, ImageUploadActivity.class);
        intent.putExtra("params", jsonObj.toString());
        startActivityForResult(intent, new CallBackIntent() {
            @Override
            public void onResult(Intent intent) {
                // The result intent can be null, for example when the upload screen returns
                // without data; then nothing is shown.
                if (intent != null) {
                    LogUtils.logVerbose("TAG", intent.getStringExtra("Result"));
                    String result = intent.getStringExtra("Result");
                    // Only the exact value "success" produces the toast; any other result is only
                    // logged.
                    if ("success".equals(result)) {
                        DialogUtil.showToast(SettingActivity.this, "房产证上传成功");
                    }
                }
            }
        });
    }

    /**
     * Joins a fixed base address and a fixed query string, so every call returns the same text.
     */
    private String buildPropertyUrl() {
        StringBuilder url = new StringBuilder();
        url.append("https://www.mobile-bank.example/mpweb/").append("?ImgType=FCZ_1&CIfType=P");
        return url.toString();
    }
}
