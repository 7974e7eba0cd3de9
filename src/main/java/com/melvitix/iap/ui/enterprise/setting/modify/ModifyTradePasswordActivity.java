/*
 * Changes the trade password with an SMS code as the second factor. Tapping confirm checks the
 * input locally and then chains two requests: one fetches a timestamp, the other sends the old,
 * new and repeated passwords, each encrypted with that timestamp, plus the SMS code. A reply
 * flagged "success" opens the result screen and closes this one. The SMS timer is created on the
 * first tap of its button and decides the button's state from the SMS reply. onDestroy releases
 * and nulls the inputs and the timer, and the SMS callbacks check for that null.
 */
package com.melvitix.iap.ui.enterprise.setting.modify;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.view.SmsCountDownTimer;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改交易密码
 */
public class ModifyTradePasswordActivity extends IAPRootActivity implements View.OnClickListener{

    private PEEditText passwordInput;
    private PEEditText newPasswordInput;
    private PEEditText rePasswordInput;
    private EditText smsCodeInput;
    private Button smsButton;
    /**
     * Stays null until the SMS button is first tapped, and is set back to null in onDestroy.
     */
    private SmsCountDownTimer smsTimer;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_modify_trans_password;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("修改交易密码");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        setupViews();
    }

    /**
     * 初始化
     */
    private void setupViews() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        passwordInput = (PEEditText) findViewById(R.id.et_password);
        newPasswordInput = (PEEditText) findViewById(R.id.et_new_password);
        rePasswordInput = (PEEditText) findViewById(R.id.et_repassword);

        // All three inputs use the trade-password rule, each under its own name, "pwd", "newpwd"
        // or "repwd".
        passwordInput.initialize(PasswordRules.tradePasswordRule("pwd"));
        newPasswordInput.initialize(PasswordRules.tradePasswordRule("newpwd"));
        rePasswordInput.initialize(PasswordRules.tradePasswordRule("repwd"));

        // The inputs are cleared right after initialize so that each field starts empty.
        passwordInput.clear();
        newPasswordInput.clear();
        rePasswordInput.clear();

        smsCodeInput = (EditText) findViewById(R.id.et_sms);
        smsButton = (Button) findViewById(R.id.btn_sms);
        smsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms:
                if (smsTimer == null) {
                    smsTimer = new SmsCountDownTimer(smsButton);
                }
                // The button is disabled before the request goes out, and the callback then either
                // starts the countdown or resets the timer.
                smsTimer.disableButton();

                sendSms();
                break;
            case R.id.btn_confirm:
                // This return leaves onClick at once, so a rapid second tap on confirm starts no
                // new check or request.
                if (AppUtil.isFastClick()) {
                    return;
                }

                // The timestamp request, and through it the password change, runs only after every
                // local check passes.
                if (isInputValid()) {
                    fetchTimestamp();
                }
                break;
            case R.id.iv_left:
                finishWithSlide();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (passwordInput != null) {
            passwordInput.release();
            passwordInput = null;
        }
        if (newPasswordInput != null) {
            newPasswordInput.release();
            newPasswordInput = null;
        }
        if (rePasswordInput != null) {
            rePasswordInput.release();
            rePasswordInput = null;
        }
        if (smsTimer != null) {
            smsTimer.release();
            smsTimer = null;
        }
    }

    /**
     * 发送短信
     */
    private void sendSms() {
        Map<String, String> params = new ArrayMap<>();
        // The user id of the current session is sent as PhoneNo, along with a fixed transaction
        // code.
        params.put("PhoneNo", SessionManager.getInstance().getUser().getUserId());
        params.put("TransId", "uibs007");

        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("SendSMS.do",
                "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                hideMaskDialog();
                // smsTimer is null here only when the page was destroyed before the reply came.
                if (smsTimer == null) {
                    return;
                }

                // A failed handleResponse resets the timer instead of starting the countdown, so
                // the user can ask for a code again.
                if (handleResponse(data)) {
                    smsTimer.start();
                } else {
                    smsTimer.reset();
                }
            }

            @Override
            public void onError(Object data) {
                hideMaskDialog();

                if (smsTimer != null) {
                    smsTimer.reset();
                }
            }
        });
    }

    /**
     * 获取时间戳
     */
    private void fetchTimestamp() {
        HashMap<String, String> params = new HashMap<>();
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("Timestamp.do",
                this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
        		// The mask is not hidden here; changePassword shows it again and its own callbacks
        		// hide it.
        		changePassword(data.toString());
            }

            @Override
            public void onError(Object data) {
                hideMaskDialog();
                Toast.makeText(ModifyTradePasswordActivity.this, data.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 修改密码
     */
    private void changePassword(String timestamp){
    	Map<String, String> params = new HashMap<>();
    	// All three values are encrypted with the same timestamp, taken from the Timestamp.do
    	// reply just before this call.
    	params.put("tranpw", passwordInput.getEncryptedValue(timestamp));
    	params.put("NewTranPassword", newPasswordInput.getEncryptedValue(timestamp));
    	params.put("ConfirmNewTranPassword", rePasswordInput.getEncryptedValue(timestamp));
    	// The SMS code is sent exactly as typed; isInputValid has already checked it.
    	params.put("OTPPassword", smsCodeInput.getText().toString());
    	
    	showMaskDialog();
        RequestManager.getInstance(ModifyTradePasswordActivity.this).sendRequest("EChangeTranPassword.do", 
        		"", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
            	hideMaskDialog();

                // Both handleResponse and a "success" flag are needed to move on; any other flag
                // leaves the user on this screen with the inputs as they were.
                if (handleResponse(data)) {
                	JSONObject json = JsonUtils.parseObject(data.toString());
                	if("success".equals(JsonUtils.optString(json, "flag"))){
                		startActivityWithSlide(new Intent(ModifyTradePasswordActivity.this, ModifyTradePasswordResultActivity.class));
                		// This screen finishes right after starting the result screen, so leaving
                		// the result screen does not come back here.
                		finishWithSlide();
                	}
                }
            }

            @Override
            public void onError(Object data) {
                hideMaskDialog();
                Toast.makeText(ModifyTradePasswordActivity.this, data.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 输入校验
     */
    private boolean isInputValid() {
        // The checks run in order (old password, new password, a match of the new and repeated
        // hashes, then the SMS code), and && stops at the first failure, so no later check runs
        // once one fails.
        return Validator.validateTradePasswordCode(this, passwordInput.getInputState())
                && Validator.validateTradePasswordCode(this, newPasswordInput.getInputState())
                && Validator.validatePasswordConfirm(this,
                newPasswordInput.getHash(), rePasswordInput.getHash())
                && Validator.validateSmsCode(this, smsCodeInput.getText().toString());
    }
}
