/*
 * Changes the user's trade password in two server round trips. The confirm button validates the
 * three secure input fields. requestTimestamp then fetches a value from Timestamp.do, and its
 * string form is passed to changePassword as the key each field encrypts its input with. The three
 * encrypted values go to ChangeTranPassword.do, and a successful reply opens the result screen and
 * closes this one. The secure fields are set up in bindViews and released in onDestroy.
 */
package com.melvitix.iap.ui.setting.tradepassword.modify;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.setting.tradepassword.reset.CheckUserInfoActivity;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;

import java.util.HashMap;
import java.util.Map;

public class ModifyTradePasswordActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_trade_password;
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
        bindViews();
    }

    private PEEditText oldPasswordInput;
    private PEEditText newPasswordInput;
    private PEEditText confirmPasswordInput;

    /**
     * Each secure field gets a trade-password rule built from its own name string and is then
     * cleared, so all three start empty.
     */
    private void bindViews() {
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        oldPasswordInput = (PEEditText) findViewById(R.id.et_password);
        newPasswordInput = (PEEditText) findViewById(R.id.et_new_password);
        confirmPasswordInput = (PEEditText) findViewById(R.id.et_repassword);

        oldPasswordInput.initialize(PasswordRules.tradePasswordRule("pwd"));
        newPasswordInput.initialize(PasswordRules.tradePasswordRule("newpwd"));
        confirmPasswordInput.initialize(PasswordRules.tradePasswordRule("repwd"));

        oldPasswordInput.clear();
        newPasswordInput.clear();
        confirmPasswordInput.clear();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_confirm:
                // When isFastClick reports a rapid repeat tap, the click is dropped, so one burst
                // of taps does not start two request chains.
                if (AppUtil.isFastClick()) return;
                if (validateInputs()) {
                    requestTimestamp();
                }
                break;

            case R.id.tv_right_title:
                startActivityWithSlide(new Intent(ModifyTradePasswordActivity.this, CheckUserInfoActivity.class));
                finishWithSlide();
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
        // Each secure field is released and then nulled. The null checks cover a destroy that
        // happens before bindViews has bound them.
        if (oldPasswordInput != null) {
            oldPasswordInput.release();
            oldPasswordInput = null;
        }
        if (newPasswordInput != null) {
            newPasswordInput.release();
            newPasswordInput = null;
        }
        if (confirmPasswordInput != null) {
            confirmPasswordInput.release();
            confirmPasswordInput = null;
        }
    }

    /**
     * The params map is empty, because only the response matters. The mask shown here is not
     * hidden on success; changePassword shows it again, and its own callbacks hide it.
     */
    private void requestTimestamp() {

        Map<String, String> params = new HashMap<>();
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("Timestamp.do", this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response's string form becomes the key for encrypting all three fields, so
                // changePassword can only run after this request succeeds.
                changePassword(response.toString());
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                Toast.makeText(ModifyTradePasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void changePassword(String randomKey) {
        Map<String, String> params = new HashMap<>();
        // All three fields are encrypted with the same key from a single Timestamp.do call,
        // fetched anew for each confirm.
        params.put("TrsPassword", oldPasswordInput.getEncryptedValue(randomKey));
        params.put("NewTranPassword", newPasswordInput.getEncryptedValue(randomKey));
        params.put("ConfirmNewTranPassword", confirmPasswordInput.getEncryptedValue(randomKey));

        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("ChangeTranPassword.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                // Only a reply that handleResponse accepts leads to the result screen. Otherwise
                // the user stays here with the fields intact.
                if (handleResponse(response)) {
                    JsonUtils.parseObject(response.toString());

                    startActivityWithSlide(new Intent(ModifyTradePasswordActivity.this, ModifyTradePasswordResultActivity.class));
                    finishWithSlide();
                }
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                Toast.makeText(ModifyTradePasswordActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure: the old password's input state, the
     * new password's input state, then whether the new and confirmation hashes match. Comparing
     * hashes means no plain password is read here.
     */
    private boolean validateInputs() {
        return Validator.validateTradePasswordCode(this, oldPasswordInput.getInputState()) && Validator.validateTradePasswordCode(this, newPasswordInput.getInputState()) && Validator.validatePasswordConfirm(
                this, newPasswordInput.getHash(), confirmPasswordInput.getHash());
    }
}
