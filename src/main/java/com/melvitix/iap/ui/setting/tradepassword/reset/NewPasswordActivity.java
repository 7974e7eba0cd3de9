/*
 * Second step of resetting a trade password: the user enters a new password twice in secure
 * fields. After local validation, requestTimestamp gets a key from Timestamp.do. resetPassword
 * encrypts both fields with that key and sends them to PTransPwdReset.do, together with the name,
 * ID number and account number that CheckUserInfoActivity put in the launching intent. A
 * successful reply opens ResultActivity and closes this screen.
 */
package com.melvitix.iap.ui.setting.tradepassword.reset;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;

import java.util.HashMap;
import java.util.Map;

public class NewPasswordActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_trade_password;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);

        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("重置交易密码");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        newPasswordInput = (PEEditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (PEEditText) findViewById(R.id.et_repassword);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // These rules are built from the names pwd and repwd, whereas the change flow uses newpwd
        // for its new-password field.
        newPasswordInput.initialize(PasswordRules.tradePasswordRule("pwd"));
        confirmPasswordInput.initialize(PasswordRules.tradePasswordRule("repwd"));

        confirmButton.setOnClickListener(this);
    }

    private PEEditText newPasswordInput;
    private PEEditText confirmPasswordInput;
    private Button confirmButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (validateInputs()) {
                    requestTimestamp();
                }
                break;

            case R.id.iv_left:
                finishWithSlide();
                break;

            default:
                break;
        }

    }

    /**
     * No parameters are sent. On success the mask stays up, and resetPassword shows it again
     * before its own request.
     */
    private void requestTimestamp() {

        Map<String, String> params = new HashMap<>();
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("Timestamp.do", this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The whole response string is the encryption key, so resetPassword cannot run
                // before this reply arrives.
                resetPassword(response.toString());
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                Toast.makeText(NewPasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void resetPassword(String randomKey) {

        // These extras come from CheckUserInfoActivity. If the screen is started without them,
        // getStringExtra returns null, and nulls go into the map.
        String userName = getIntent().getStringExtra("UserName");
        String idNo = getIntent().getStringExtra("IdNo");
        String accountNo = getIntent().getStringExtra("AccountNo");

        Map<String, String> params = new ArrayMap<>();
        params.put("UserName", userName);
        params.put("IdNo", idNo);
        params.put("AccountNo", accountNo);

        // Both fields are encrypted with the same key from one timestamp call.
        params.put("NewPassWord", newPasswordInput.getEncryptedValue(randomKey));
        params.put("ConfirmPassword", confirmPasswordInput.getEncryptedValue(randomKey));

        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("PTransPwdReset.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                // Only a reply that handleResponse accepts moves on. Otherwise the screen stays
                // open for a retry.
                if (handleResponse(response)) {
                    startActivityWithSlide(new Intent(NewPasswordActivity.this, ResultActivity.class));
                    finishWithSlide();
                }
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                Toast.makeText(NewPasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requires the new password to pass the trade-password check and its hash to match the
     * confirmation's hash. The checks stop at the first failure.
     */
    private boolean validateInputs() {
        return Validator.validateTradePasswordCode(this, newPasswordInput.getInputState()) && Validator.validatePasswordConfirm(this, newPasswordInput.getHash(),
                                                                                                         confirmPasswordInput.getHash());
    }
}
