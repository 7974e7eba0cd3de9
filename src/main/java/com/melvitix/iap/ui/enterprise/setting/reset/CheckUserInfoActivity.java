/*
 * First step of resetting an enterprise trade password. It collects the legal person's name, ID
 * number, account number and an SMS code, and has the server check them. The SMS button creates a
 * countdown timer the first time it is tapped, disables the button and requests a code; the reply
 * then either starts the countdown or re-enables the button. The next button runs the local
 * validators, and on a valid server reply it opens NewPasswordActivity with the three identity
 * fields as extras and closes this page. onDestroy releases the timer and sets it to null, and the
 * SMS callbacks check for that before using it.
 */
package com.melvitix.iap.ui.enterprise.setting.reset;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.view.SmsCountDownTimer;
import com.easyhome.finance.R;

import java.util.Map;

public class CheckUserInfoActivity
    extends IAPRootActivity
    implements View.OnClickListener
{
    private EditText nameEdit;
    private EditText idNoEdit;
    private EditText cardNoEdit;
    private EditText smsEdit;
    private Button smsButton;
    /**
     * Created on the first SMS tap and reused after that; set back to null in onDestroy, so both
     * SMS callbacks must test it before use.
     */
    private SmsCountDownTimer smsTimer;

    /**
     * Do not execute the modulated slide-in animation
     */
    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_reset_trade_password_info;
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
        nameEdit = (EditText) findViewById(R.id.et_name);
        idNoEdit = (EditText) findViewById(R.id.et_id_no);
        cardNoEdit = (EditText) findViewById(R.id.et_card_no);
        smsEdit = (EditText) findViewById(R.id.et_sms);
        // The next button is not kept in a field because only its click listener is needed.
        findViewById(R.id.btn_next).setOnClickListener(this);
        smsButton = (Button) findViewById(R.id.btn_sms);
        smsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button is disabled before the request goes out and stays disabled until a reply
            // either starts the countdown or resets it, so taps made while waiting cannot send a
            // second request.
            case R.id.btn_sms:
                if (smsTimer == null) {
                    // Initialize the SMS countdown object
                    smsTimer = new SmsCountDownTimer(smsButton);
                }
                // Disable SMS button click event
                smsTimer.disableButton();
                // Request to send SMS verification code to user's phone
                requestSmsCode();
                break;
            case R.id.btn_next:
                // validateInput stops at the first failing check, so the server request is sent
                // only when all four fields pass.
                if (validateInput()) {
                    submitUserInfo();
                }
                break;
            // iv_left is the title bar's left image, which initViews wired to this listener.
            case R.id.iv_left:
                // Return to previous page
                this.finishWithSlide();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (smsTimer != null) {
            // Stop SMS countdown timing
            smsTimer.release();
            smsTimer = null;
        }
    }

    private void requestSmsCode() {
        Map<String, String> dataMap = new ArrayMap<String, String>();
        // The session user's ID is sent under the PhoneNo key, so the code goes to whatever number
        // that ID holds.
        dataMap.put("PhoneNo", SessionManager.getInstance().getUser().getUserId());
        dataMap.put("TransId", "uibs012");

        // Show Loading Box
        showMaskDialog();

        RequestManager.getInstance(this)
            .sendRequest("SendSMS.do", "", dataMap, new RequestManager.ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();
                    // No timer once the page was destroyed before the reply came.
                    if (smsTimer == null) {
                        return;
                    }

                    // Only a reply accepted by handleResponse starts the countdown; a rejected
                    // reply resets the button so the user can ask for a new code.
                    boolean isValid = handleResponse(obj);
                    if (isValid) {
                        // Start the countdown
                        smsTimer.start();
                    }
                    else {
                        // Enable SMS button click event
                        smsTimer.reset();
                    }
                }

                @Override
                public void onError(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();

                    // Enable SMS button click event
                    if (smsTimer != null) {
                        // The null check covers an error reply that arrives after onDestroy has
                        // released the timer.
                        smsTimer.reset();
                    }
                }
            });
    }

    private void submitUserInfo() {
        Map<String, String> dataMap = new ArrayMap<String, String>();
        // The SMS code the user typed is sent as OTPPassword alongside the three identity fields.
        dataMap.put("LegalPersonName", nameEdit.getText().toString());
        dataMap.put("LegalPersonId", idNoEdit.getText().toString());
        dataMap.put("AccountNo", cardNoEdit.getText().toString());
        dataMap.put("OTPPassword", smsEdit.getText().toString());

        // Show Loading Box
        showMaskDialog();

        RequestManager.getInstance(this)
            .sendRequest("ETransPwdResetConfirm.do", "", dataMap, new RequestManager.ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();

                    boolean isValid = handleResponse(obj);
                    if (isValid) {
                        // Verification successful, enter the set password link

                        Intent intent = new Intent(CheckUserInfoActivity.this, NewPasswordActivity.class);
                        // The fields are read from the inputs again when the reply arrives, so
                        // edits made while the request was pending are what reach the next page,
                        // under the same keys NewPasswordActivity reads back.
                        intent.putExtra("LegalPersonName", nameEdit.getText().toString());
                        intent.putExtra("LegalPersonId", idNoEdit.getText().toString());
                        intent.putExtra("AccountNo", cardNoEdit.getText().toString());
                        startActivityWithSlide(intent);

                        // Finish current page
                        finishWithSlide();
                    }
                }

                @Override
                public void onError(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();

                    // A failed request shows the error object's text and leaves the page open for
                    // another attempt.
                    Toast.makeText(CheckUserInfoActivity.this, obj.toString(), Toast.LENGTH_SHORT).show();
                }
            });
    }

    private boolean validateInput() {
        // Checks run in the order name, ID number, bank card, SMS code, and the && stops at the
        // first one that returns false.
        return Validator.validateName(this, nameEdit.getText().toString()) &&
               Validator.validateIdCard(this, idNoEdit.getText().toString()) &&
               Validator.validateBankCard(this, cardNoEdit.getText().toString()) &&
               Validator.validateSmsCode(this, smsEdit.getText().toString());
    }

}
