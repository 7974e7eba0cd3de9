/*
 * Changes the signed-in user's phone number. The user enters a new number, an SMS code sent to
 * that number, and the trade password. The SMS button first checks the number's format and that it
 * differs from the session user's id, then disables itself while SendSMS.do runs. Submitting
 * re-checks the inputs, fetches a server timestamp, encrypts the trade password against it, and
 * posts ChangePhone.do. On success the new number is written into AppConfig.userInfo and the
 * session user, a sticky RefreshEvent is posted, and the result screen replaces this one.
 */
package com.melvitix.iap.ui.setting.modifyphone;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.view.SmsCountDownTimer;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 修改手机号界面,用户需要提交新手机号,新手机号短信验证码,交易密码三项内容
 */
public class ModifyPhoneActivity extends IAPRootActivity implements View.OnClickListener {
    private EditText smsCodeEdit;
    private EditText newPhoneEdit;
    private PEEditText passwordEdit;
    private Button sendSmsButton;

    /**
     * Created once in bindViews and released in onDestroy.
     */
    private SmsCountDownTimer countdownTimer;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("手机号修改");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        bindViews();
    }

    private void bindViews() {
        newPhoneEdit = (EditText) findViewById(R.id.et_phone_no);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms);
        passwordEdit = (PEEditText) findViewById(R.id.et_password);
        // Uses the trade-password rule, not the login-password rule used in the reset flow.
        passwordEdit.initialize(PasswordRules.tradePasswordRule("pwd"));
        passwordEdit.clear();
        sendSmsButton = (Button) findViewById(R.id.btn_sms);
        sendSmsButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        // Built here, so the timer exists before any SMS tap.
        countdownTimer = new SmsCountDownTimer(sendSmsButton);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the timer and the password field are released and set to null.
        if (countdownTimer != null) {
            countdownTimer.release();
            countdownTimer = null;
        }
        if (passwordEdit != null) {
            passwordEdit.release();
            passwordEdit = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms:
                if (checkNewPhone()) {
                    // The request is asynchronous, so disableButton runs before its callback. The
                    // callback then starts or resets the countdown.
                    sendSms(newPhoneEdit.getText().toString());
                    countdownTimer.disableButton();
                }
                break;

            case R.id.btn_next:
                if (checkAllInputs()) {
                    requestTimestamp();
                }
                break;

            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }


    /**
     * 请求发送短信验证码
     */
    private void sendSms(final String newPhone) {
        Map<String, String> params = new ArrayMap<>();
        params.put("PhoneNo", newPhone);
        // The same SendSMS.do call as the reset flow, but with its own TransId and sent to the new
        // number.
        params.put("TransId", "uibs003");
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("SendSMS.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                hideMaskDialog();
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
     * 获取密码加密所需的时间戳
     */
    private void requestTimestamp() {
        HashMap<String, String> data = new HashMap<>();
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("Timestamp.do", this, data, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The mask is left up; changePhone shows it again and its callbacks hide it.
                changePhone(result.toString());
            }

            @Override
            public void onError(Object result) {
                hideMaskDialog();
                Toast.makeText(ModifyPhoneActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求更改手机号
     */
    private void changePhone(String timestamp) {
        // The number is read once and captured as final, so the success callback records exactly
        // the number that was submitted, even if the field is edited while the request is pending.
        final String newPhone = newPhoneEdit.getText().toString();
        Map<String, String> params = new ArrayMap<>();
        // The new number fills both NewMobtel and PhoneNo.
        params.put("NewMobtel", newPhone);
        params.put("PhoneNo", newPhone);
        params.put("OTPPassword", smsCodeEdit.getText().toString());
        // Encrypted against the timestamp just returned, which is why this method runs only from
        // the Timestamp.do callback.
        params.put("TrsPassword", passwordEdit.getEncryptedValue(timestamp));
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("ChangePhone.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                hideMaskDialog();
                if (!handleResponse(result)) {
                    return;
                }
                //修改成功
                if (AppConfig.userInfo != null) {
                    JsonUtils.putString(AppConfig.userInfo, "UserId", newPhone);
                    JsonUtils.putString(AppConfig.userInfo, "Mobile", newPhone);
                }

                // The session bean gets the same two changes as userInfo, and setUser stores the
                // changed bean back.
                UserBean user = SessionManager.getInstance().getUser();
                user.setUserId(newPhone);
                user.setMobile(newPhone);
                SessionManager.getInstance().setUser(user);

                // Posted sticky, so a subscriber that registers after this point still receives
                // the latest RefreshEvent.
                EventBus.getDefault().postSticky(new RefreshEvent());

                Intent intent = new Intent(ModifyPhoneActivity.this, ModifyPhoneResultActivity.class);
                startActivityWithSlide(intent);
                finishWithSlide();
            }

            @Override
            public void onError(Object result) {
                hideMaskDialog();
                Toast.makeText(ModifyPhoneActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    private boolean checkNewPhone() {
        if (Validator.validatePhoneNumber(this, newPhoneEdit.getText().toString())) {
            // The new number is compared with the session user's id, so re-entering the current
            // number is rejected before any SMS is sent. If the entry equals the stored id, an
            // alert shows and the method returns false.
            if (newPhoneEdit.getText().toString().equals(SessionManager.getInstance().getUser().getUserId())) {
                DialogUtil.showAlert(this, "新手机号不能与原手机号相同");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查提交时各项输入是否合法
     */
    private boolean checkAllInputs() {
        // The number's format is validated again, since the field may have been edited after the
        // SMS was sent.
        if (!Validator.validatePhoneNumber(this, newPhoneEdit.getText().toString())) {
            return false;
        }
        if (!Validator.validateSmsCode(this, smsCodeEdit.getText().toString())) {
            return false;
        }
        // Checks run in this order: phone, SMS code, then trade password. The first failure
        // returns false.
        if (!Validator.validateTradePasswordCode(this, passwordEdit.getInputState())) {
            return false;
        }
        return true;
    }
}
