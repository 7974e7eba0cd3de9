/*
 * First step of a login-password reset. The user enters a phone number and an image captcha, and
 * the server confirms the pair before the flow moves on to NewPasswordActivity. initData binds the
 * views and fetches the first captcha. Tapping the image fetches another captcha, and
 * captchaLoading blocks repeat taps while a fetch is in flight. Tapping next runs the phone check
 * and then the captcha check, and only when both pass does it post LoginPwdResetConfirm.do. The
 * unregistered-number path and the error path each load a fresh captcha before the user can try
 * again.
 */
package com.melvitix.iap.ui.setting.loginpassword.reset;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.Validator;
import com.easyhome.finance.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码重置第一步的界面,输入手机号和验证码,验证成功后进入短信验证码提交界面
 */
public class CheckSmsActivity extends IAPRootActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button nextButton;
    private ImageView captchaView;

    /**
     * True from the start of a captcha request until either callback runs. Only tap-triggered
     * reloads check it, so initData and the reloads after a submit always start a fetch.
     */
    private boolean captchaLoading = false;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_login_password_check_sms;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("重置登录密码");
        getTitleBar().hideRightImage();
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        nextButton = (Button) findViewById(R.id.btn_next);
        captchaView = (ImageView) findViewById(R.id.iv_verification);
        phoneEdit = (EditText) findViewById(R.id.et_phone_num);
        codeEdit = (EditText) findViewById(R.id.et_verification);

        nextButton.setOnClickListener(this);
        captchaView.setOnClickListener(this);

        loadCaptcha();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // && short-circuits, so the captcha check and its own alert run only after the
                // phone number passes.
                if (checkPhoneNumber() && checkCodeInput()) {
                    submitResetRequest();
                }
                break;
            case R.id.iv_verification:
                // Taps are ignored while a fetch is pending, so two responses cannot compete to
                // set the image.
                if (!captchaLoading) {
                    loadCaptcha();
                }
                break;
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载验证码
     */
    private void loadCaptcha() {
        // Set before the request starts; both callbacks clear it.
        captchaLoading = true;
        HashMap<String, String> data = new HashMap<>();
        // On success requestImage hands back a Bitmap, which is cast and shown directly. On error
        // the previous image stays on screen.
        RequestManager.getInstance(this).requestImage("GenTokenImg.do", "", data, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                captchaLoading = false;
                captchaView.setImageBitmap((Bitmap) result);
            }

            @Override
            public void onError(Object result) {
                captchaLoading = false;
            }

        });
    }

    /**
     * 提交重置请求
     */
    private void submitResetRequest() {
        Map<String, String> params = new ArrayMap<>();
        // The phone number fills both UserId and PhoneNo, and the typed captcha goes under
        // _vTokenName.
        params.put("UserId", phoneEdit.getText().toString());
        params.put("_vTokenName", codeEdit.getText().toString());
        params.put("PhoneNo", phoneEdit.getText().toString());

        // The mask is hidden first thing in both callbacks, whatever the outcome.
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("LoginPwdResetConfirm.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                hideMaskDialog();
                // When handleResponse rejects the result, the method stops here with the mask
                // already hidden.
                if (!handleResponse(result)) {
                    return;
                }
                JSONObject response = JsonUtils.parseObject(result.toString());
                String flag = JsonUtils.optString(response, "flag");
                // Only a flag of exactly "0" is treated as an unregistered number. Any other
                // value, for example "1", lets the user proceed.
                if (!"0".equals(flag)) {
                    //可以进行下一步
                    Intent intent = new Intent(CheckSmsActivity.this, NewPasswordActivity.class);
                    // NewPasswordActivity reads this extra as the phone number for both its SMS
                    // request and its reset request.
                    intent.putExtra("UserId", phoneEdit.getText().toString());
                    startActivityWithSlide(intent);
                    // This screen is finished, so going back from the next step does not return to
                    // this captcha form.
                    finishWithSlide();
                } else {
                    //该手机号未注册
                    DialogUtil.showAlert(CheckSmsActivity.this, "该手机号未注册");
                    // A fresh captcha is loaded so that the next submit carries a new code.
                    loadCaptcha();
                }
            }

            @Override
            public void onError(Object result) {
                hideMaskDialog();
                // The error result's text is shown to the user as it is.
                Toast.makeText(CheckSmsActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
                loadCaptcha();
            }

        });
    }

    /**
     * 检查手机号
     */
    private boolean checkPhoneNumber() {
        return Validator.validatePhoneNumber(this, phoneEdit.getText().toString());
    }

    /**
     * 检查验证码
     */
    private boolean checkCodeInput() {
        // An empty field gets one alert and a field shorter than 4 characters gets another.
        // Anything with 4 or more characters passes, since there is no upper bound: "12" fails,
        // "1234" and "12345" both pass.
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            DialogUtil.showAlert(this, "请输入验证码");
        } else if (codeEdit.getText().length() < 4) {
            DialogUtil.showAlert(this, "请输入4位验证码");
        } else {
            return true;
        }
        return false;
    }
}
