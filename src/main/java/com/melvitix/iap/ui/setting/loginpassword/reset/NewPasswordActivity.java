/*
 * Second step of the login-password reset. It collects an SMS code and the new password twice, for
 * the phone number passed in by CheckSmsActivity. The SMS button disables itself and requests
 * SendSMS.do, then starts or resets its countdown depending on the reply. Confirm validates the
 * inputs, fetches a server timestamp from Timestamp.do, and only then builds the LoginPwdReset.do
 * request, because both password fields are encrypted against that timestamp. On success it opens
 * ResultActivity and finishes itself.
 */
package com.melvitix.iap.ui.setting.loginpassword.reset;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.view.SmsCountDownTimer;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 密码重置流程的第二个界面,输入新密码和确认密码
 */
public class NewPasswordActivity extends IAPRootActivity implements View.OnClickListener {
    private PEEditText newPasswordEdit;
    private PEEditText confirmPasswordEdit;
    private EditText smsCodeEdit;
    private Button sendSmsButton;
    private Button confirmButton;
    /**
     * Created on the first SMS tap and reused on later taps. The SMS callbacks rely on it being
     * set before sendSms runs.
     */
    private SmsCountDownTimer countdownTimer;

    /**
     * Phone number taken from the UserId extra and sent as both UserId and PhoneNo. getStringExtra
     * returns null if the extra is absent.
     */
    private String userId;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_login_password;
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
        newPasswordEdit = (PEEditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (PEEditText) findViewById(R.id.et_repassword);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms);
        sendSmsButton = (Button) findViewById(R.id.btn_sms);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // Both fields use the login-password rule, under the separate names pwd and repwd, and
        // both start empty.
        newPasswordEdit.initialize(PasswordRules.loginPasswordRule("pwd"));
        confirmPasswordEdit.initialize(PasswordRules.loginPasswordRule("repwd"));
        newPasswordEdit.clear();
        confirmPasswordEdit.clear();

        sendSmsButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        userId = getIntent().getStringExtra("UserId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms:
                // Lazy creation ensures the timer is non-null before sendSms, whose callbacks call
                // reset or start on it.
                if (countdownTimer == null) {
                    countdownTimer = new SmsCountDownTimer(sendSmsButton);
                }
                // The button is disabled before the request goes out. The callback later either
                // starts the countdown or resets it.
                countdownTimer.disableButton();
                sendSms();
                break;

            case R.id.btn_confirm:
                if (checkInputs()) {
                    // Inputs are checked first, and the timestamp request then chains into
                    // submitNewPassword.
                    requestTimestamp();
                }
                break;

            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }


    /**
     * 获取密码加密所需的时间戳
     */
    private void requestTimestamp() {
        HashMap<String, String> data = new HashMap<>();
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("Timestamp.do", this, data, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The mask stays up here; submitNewPassword shows it again and hides it in its own
                // callbacks. The whole result text is used as the timestamp.
                submitNewPassword(result.toString());
            }

            @Override
            public void onError(Object result) {
                hideMaskDialog();
                Toast.makeText(NewPasswordActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求发送短信验证码
     */
    private void sendSms() {
        Map<String, String> params = new ArrayMap<>();
        params.put("PhoneNo", userId);
        // Besides the phone number, the only field is this fixed TransId. ModifyPhoneActivity
        // sends a different TransId for its SMS.
        params.put("TransId", "uibs002");
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("SendSMS.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                hideMaskDialog();
                // A rejected reply resets the countdown, and an accepted one starts it.
                if (!handleResponse(result)) {
                    countdownTimer.reset();
                } else {
                    countdownTimer.start();
                }
            }

            @Override
            public void onError(Object result) {
                hideMaskDialog();
                countdownTimer.reset();
            }

        });
    }

    /**
     * 提交新密码到后台
     */
    private void submitNewPassword(String timestamp) {
        Map<String, String> params = new ArrayMap<>();
        params.put("UserId", userId);
        // The stored phone number fills both UserId and PhoneNo, and the SMS code goes as
        // OTPPassword.
        params.put("OTPPassword", smsCodeEdit.getText().toString());
        params.put("PhoneNo", userId);
        // Both passwords are encrypted with the same timestamp, so they can only be read here,
        // after Timestamp.do replies, and not in checkInputs.
        params.put("Password", newPasswordEdit.getEncryptedValue(timestamp));
        params.put("ConfirmPassword", confirmPasswordEdit.getEncryptedValue(timestamp));

        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("LoginPwdReset.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                hideMaskDialog();
                if (!handleResponse(result)) {
                    return;
                }
                JsonUtils.parseObject(result.toString());

                //密码重置成功,进入下一步
                Intent intent = new Intent(NewPasswordActivity.this, ResultActivity.class);
                startActivityWithSlide(intent);
                finish();
            }

            @Override
            public void onError(Object result) {
                hideMaskDialog();
                Toast.makeText(NewPasswordActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * The new password's input state is checked first, then the two fields are compared by hash
     * rather than by text, then the SMS code is checked. The first failure returns false and skips
     * the remaining checks.
     */
    private boolean checkInputs() {
        if (!Validator.validateLoginPasswordCode(this, newPasswordEdit.getInputState())) {
            return false;
        }
        if (!Validator.validatePasswordConfirm(this, newPasswordEdit.getHash(), confirmPasswordEdit.getHash())) {
            return false;
        }
        if (!Validator.validateSmsCode(this, smsCodeEdit.getText().toString())) {
            return false;
        }
        return true;
    }


}
