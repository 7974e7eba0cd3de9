/*
 * Second step of the trade password reset. It takes the new password twice in secure inputs and
 * sends it along with the identity fields passed from the previous page. Confirm first checks the
 * length and that both inputs match, then fetches a server timestamp. That timestamp is used to
 * encrypt both inputs, and the encrypted values go to the reset endpoint together with the extras.
 * On a valid reply the page opens ResultActivity and finishes. The loading dialog shown for the
 * timestamp request is not hidden on success, so it stays up until the reset reply arrives.
 */
package com.melvitix.iap.ui.enterprise.setting.reset;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;

import java.util.HashMap;
import java.util.Map;

public class NewPasswordActivity
    extends IAPRootActivity
    implements View.OnClickListener
{
    private PEEditText newPasswordEdit;
    private PEEditText repasswordEdit;
    private Button confirmButton;

    /**
     * Do not execute the modulated slide-in animation
     */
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
        getTitleBar()
            .setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("重置交易密码");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        // Initialization Interface elements
        newPasswordEdit = (PEEditText) findViewById(R.id.et_new_password);
        repasswordEdit = (PEEditText) findViewById(R.id.et_repassword);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // Configure the secure password inputs
        newPasswordEdit.initialize(PasswordRules.tradePasswordRule("pwd"));
        repasswordEdit.initialize(PasswordRules.tradePasswordRule("repwd"));
        newPasswordEdit.clear();
        repasswordEdit.clear();

        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                // Verify whether new password and confirm password are correct
                boolean isValid = validatePasswords();
                if (isValid) {
                    // Request to get timestamp
                    fetchTimestamp();
                }
                break;
            }
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }

    /**
     * Get timestamp
     */
    private void fetchTimestamp() {
        HashMap<String, String> dataMap = new HashMap<String, String>();
        // Show Loading Box
        showMaskDialog();

        RequestManager.getInstance(this)
            .sendRequest("Timestamp.do", this, dataMap, new RequestManager.ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // After getting the timestamp, encrypt and submit data
                    encryptAndSubmit(obj.toString());
                }

                @Override
                public void onError(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();

                    Toast.makeText(NewPasswordActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Encrypt data and submit
     */
    private void encryptAndSubmit(String timestamp) {
        // Get data from previous page
        String legalPersonName = getIntent().getStringExtra("LegalPersonName");
        String legalPersonId = getIntent().getStringExtra("LegalPersonId");
        String accountNo = getIntent().getStringExtra("AccountNo");

        // Pack data into intermediate variables
        Map<String, String> dataMap = new ArrayMap<String, String>();
        dataMap.put("LegalPersonName", legalPersonName);
        dataMap.put("LegalPersonId", legalPersonId);
        dataMap.put("AccountNo", accountNo);

        // Encrypt data
        String newPasswordHash = newPasswordEdit.getEncryptedValue(timestamp);
        String repasswordHash = repasswordEdit.getEncryptedValue(timestamp);

        // The server receives both encrypted values and can make its own match check besides the
        // local one.
        dataMap.put("NewPassWord", newPasswordHash);
        dataMap.put("ConfirmPassword", repasswordHash);

        // Show Loading Box
        showMaskDialog();

        RequestManager.getInstance(this)
            .sendRequest("ETransPwdReset.do", "", dataMap, new RequestManager.ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();

                    boolean isValid = handleResponse(obj);
                    if (isValid) {
                        // Jump to result page
                        Intent intent = new Intent(NewPasswordActivity.this, ResultActivity.class);
                        startActivityWithSlide(intent);

                        // Finish current page
                        finishWithSlide();
                    }
                }

                @Override
                public void onError(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();

                    Toast.makeText(NewPasswordActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Verify consistency between new password and confirm password
     */
    private boolean validatePasswords() {
        // Only the new password's length is checked. The confirm input is covered by comparing the
        // two inputs' hashes rather than their plain text, and && skips the comparison when the
        // length check fails.
        return Validator.checkPasswordLength(this, newPasswordEdit.getLength()) &&
               Validator.validatePasswordConfirm(this, newPasswordEdit.getHash(), repasswordEdit.getHash());
    }

}
