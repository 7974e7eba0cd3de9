/*
 * First step of resetting a trade password. The user enters a name, an ID number and a bank
 * account number, which are checked locally and then sent to PTransPwdResetConfirm.do. If the
 * server accepts them, the same three values are passed as extras to NewPasswordActivity, which
 * sends them again along with the new password, and this screen closes.
 */
package com.melvitix.iap.ui.setting.tradepassword.reset;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

import java.util.Map;

public class CheckUserInfoActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_trade_password_user_info;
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
        nameInput = (EditText) findViewById(R.id.et_name);
        idNoInput = (EditText) findViewById(R.id.et_id_no);
        accountNoInput = (EditText) findViewById(R.id.et_card_no);

        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    private EditText nameInput;
    private EditText idNoInput;
    private EditText accountNoInput;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Nothing is sent unless all three checks pass. The Validator receives the
                // activity, so it can show its own feedback.
                if (validateInputs()) {
                    submitUserInfo();
                }
                break;

            case R.id.iv_left:
                finishWithSlide();
                break;

            default:
                break;
        }
    }

    private void submitUserInfo() {

        Map<String, String> params = new ArrayMap<>();
        // Values are sent exactly as typed, with no trimming.
        params.put("UserName", nameInput.getText().toString());
        params.put("IdNo", idNoInput.getText().toString());
        params.put("AccountNo", accountNoInput.getText().toString());

        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("PTransPwdResetConfirm.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                // The extras are read again from the inputs inside the callback. Their keys
                // UserName, IdNo and AccountNo must match the ones NewPasswordActivity reads.
                if (handleResponse(response)) {
                    Intent i = new Intent(CheckUserInfoActivity.this, NewPasswordActivity.class);
                    i.putExtra("UserName", nameInput.getText().toString());
                    i.putExtra("IdNo", idNoInput.getText().toString());
                    i.putExtra("AccountNo", accountNoInput.getText().toString());
                    startActivityWithSlide(i);
                    finishWithSlide();
                }
            }

            @Override
            public void onError(Object error) {
                // A failed request leaves the inputs filled in, so the user can retry.
                hideMaskDialog();
                Toast.makeText(CheckUserInfoActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The order is name, ID card, then bank card, and the first failure stops the remaining
     * checks.
     */
    private boolean validateInputs() {
        return Validator.validateName(this, nameInput.getText().toString()) && Validator.validateIdCard(this, idNoInput.getText().toString()) && Validator.validateBankCard(
                this, accountNoInput.getText().toString());
    }
}
