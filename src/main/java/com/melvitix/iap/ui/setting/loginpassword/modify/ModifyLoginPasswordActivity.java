/*
 * Changes the login password with two chained requests. A confirm click is debounced by
 * AppUtil.isFastClick and the three PEEditText inputs are validated. Timestamp.do is then
 * requested, and its response text becomes the timestamp each field encrypts its value with.
 * submitPasswordChange sends the three encrypted values to EBankPassModify_CC.do. On acceptance it
 * opens ModifyLoginPasswordResultActivity and finishes; request errors show their text in a toast.
 */
package com.melvitix.iap.ui.setting.loginpassword.modify;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.util.Validator;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;

import java.util.HashMap;
import java.util.Map;

public class ModifyLoginPasswordActivity extends IAPRootActivity implements View.OnClickListener{

    private PEEditText oldPasswordEdit;
    private PEEditText newPasswordEdit;
    private PEEditText confirmPasswordEdit;

    @Override
    protected boolean needsSlideAnimation()
    {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_login_password;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("修改登录密码");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        bindViews();
    }

    private void bindViews(){
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        oldPasswordEdit = (PEEditText)findViewById(R.id.et_password);
        newPasswordEdit = (PEEditText)findViewById(R.id.et_new_password);
        confirmPasswordEdit = (PEEditText)findViewById(R.id.et_repassword);
        // Each field gets the login-password rule under its own name ("pwd", "newpwd", "repwd")
        // before it is cleared.
        oldPasswordEdit.initialize(PasswordRules.loginPasswordRule("pwd"));
        newPasswordEdit.initialize(PasswordRules.loginPasswordRule("newpwd"));
        confirmPasswordEdit.initialize(PasswordRules.loginPasswordRule("repwd"));
        // Clearing after initialize makes all three fields start empty each time the screen is
        // built.
        oldPasswordEdit.clear();
        newPasswordEdit.clear();
        confirmPasswordEdit.clear();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_confirm:
                // Clicks that isFastClick reports as too quick are dropped, so one tap cannot send
                // the request twice.
                if(!AppUtil.isFastClick()){
                    // The && chain stops at the first failure: old password, then new password,
                    // then the match check, so only the first problem is reported.
                    if(validateInputs()){
                        requestTimestamp();
                    }
                }
                break;
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }

    private void requestTimestamp() {

        HashMap<String, String> parameter = new HashMap<>();
        showMaskDialog();

        RequestManager.getInstance(this).sendRequest("Timestamp.do", this, parameter, new RequestManager.ResponseCallback() {

            // The mask dialog shown in requestTimestamp is not hidden here; submitPasswordChange
            // shows it again and its callbacks hide it.
            public void onSuccess(Object o) {
                ModifyLoginPasswordActivity.this.submitPasswordChange(o.toString());
            }

            public void onError(Object o) {
                ModifyLoginPasswordActivity.this.hideMaskDialog();
                Toast.makeText(ModifyLoginPasswordActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitPasswordChange(String timestamp) {
        Map<String, String> parameter = new HashMap<>();
        // All three values are encrypted with the same timestamp, and a new timestamp is fetched
        // on every confirm click.
        parameter.put("Password", oldPasswordEdit.getEncryptedValue(timestamp));
        parameter.put("NewPassword", newPasswordEdit.getEncryptedValue(timestamp));
        parameter.put("ConfirmPassword", confirmPasswordEdit.getEncryptedValue(timestamp));

        showMaskDialog();

        RequestManager.getInstance(this).sendRequest("EBankPassModify_CC.do", "", parameter, new RequestManager.ResponseCallback() {
            public void onSuccess(Object o) {
                ModifyLoginPasswordActivity.this.hideMaskDialog();
                // When handleResponse rejects the result, the user stays on the form with the
                // inputs unchanged.
                if (ModifyLoginPasswordActivity.this.handleResponse(o)) {
                    JsonUtils.parseObject(o.toString());
                    Intent intent = new Intent(ModifyLoginPasswordActivity.this, ModifyLoginPasswordResultActivity.class);
                    startActivityWithSlide(intent);
                    // Finishing after starting the result screen keeps the form out of the back
                    // stack.
                    finishWithSlide();
                }
            }

            public void onError(Object o) {
                ModifyLoginPasswordActivity.this.hideMaskDialog();
                Toast.makeText(ModifyLoginPasswordActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean validateInputs() {
        // The confirmation is checked by comparing the hashes the two fields report, not their
        // plain text.
        return (Validator.validateLoginPasswordCode(this, oldPasswordEdit.getInputState())) &&
                (Validator.validateLoginPasswordCode(this, newPasswordEdit.getInputState())) &&
                Validator.validatePasswordConfirm(this, newPasswordEdit.getHash(), confirmPasswordEdit.getHash());
    }
}
