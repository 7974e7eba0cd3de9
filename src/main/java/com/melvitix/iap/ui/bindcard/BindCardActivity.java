/*
 * Collects a bank card number, a phone number, an SMS code and a trade password entered twice, and
 * submits them to bind the card to the signed-in user. When focus leaves the card field, a
 * card-BIN lookup fills bankId and bankName. The SMS button requests a code and runs a countdown
 * on the button. Submitting validates the form, fetches a server timestamp, encrypts both
 * passwords with it and posts the bind request. On success, the returned user goes into AppConfig
 * and SessionManager, a sticky RefreshEvent is posted, and BindCardResultActivity replaces this
 * screen; the back paths open HomeActivity without finishing this screen.
 */
package com.melvitix.iap.ui.bindcard;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.ui.HomeActivity;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.WebActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.view.SmsCountDownTimer;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 银行卡绑定个人信息填写和提交
 */
public class BindCardActivity extends IAPRootActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText cardNoEdit;
    private EditText phoneEdit;
    private EditText smsEdit;
    private PEEditText passwordEdit;
    private PEEditText repasswordEdit;
    private CheckBox protocolCheck;
    private Button smsButton;
    private TextView bankNameView;

    /**
     * Created on the first valid SMS request and released and nulled in onDestroy; the SMS reply
     * checks it for null to tell that the page is gone.
     */
    private SmsCountDownTimer smsTimer;

    /**
     * Card number of the last accepted BIN lookup, used to skip a repeat query when focus leaves
     * an unchanged number.
     */
    private String lastCardNo;
    /**
     * bankId and bankName are set only by an accepted BIN lookup, so they stay null until one
     * succeeds.
     */
    private String bankId;
    private String bankName;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void initViews() {
        // The left icon arrives in onClick under the id iv_left.
        getTitleBar().setLeftDrawableOnClickListener(this);

        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("绑定银行卡");
        getTitleBar().showBottomLine();
    }

    @Override
    protected void initData() {
        setupProtocolText();
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        cardNoEdit = (EditText) findViewById(R.id.et_card_no);
        phoneEdit = (EditText) findViewById(R.id.et_phone_no);
        smsEdit = (EditText) findViewById(R.id.et_sms);
        passwordEdit = (PEEditText) findViewById(R.id.et_password);
        repasswordEdit = (PEEditText) findViewById(R.id.et_repassword);
        protocolCheck = (CheckBox) findViewById(R.id.cb_protocol);
        smsButton = (Button) findViewById(R.id.btn_sms);
        // 密码控件的验证规则
        com.melvitix.powerenter.PasswordRule passwordRule = PasswordRules.tradePasswordRule("pwd");
        // Both rules get the same l setting before initialize() takes them, so the two fields
        // differ only by rule name, which keeps their hashes comparable in validateForm.
        passwordRule.l = true;
        com.melvitix.powerenter.PasswordRule repasswordRule = PasswordRules.tradePasswordRule("repwd");
        repasswordRule.l = true;
        passwordEdit.initialize(passwordRule);
        repasswordEdit.initialize(repasswordRule);

        passwordEdit.clear();
        repasswordEdit.clear();
        // Only the card field gets this listener; onFocusChange handles et_card_no alone.
        cardNoEdit.setOnFocusChangeListener(this);
        smsButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    private void setupProtocolText() {
        TextView protocolText = (TextView) findViewById(R.id.tv_protocol);
        SpannableStringBuilder ssb = new SpannableStringBuilder("我已阅读并同意《明达代扣服务协议》");
        // This JSON has the shape WebActivity parses: a local asset Url and a Title, with no
        // AppUrl, so WebActivity sets the title itself and turns native caching off.
        JSONObject RouterData = new JSONObject();
        JsonUtils.putString(RouterData, "Url", "file:///android_asset/daikou.html");
        JsonUtils.putString(RouterData, "Title", "明达代扣服务协议");
        LinkSpan span = new LinkSpan(RouterData.toString());
        // Offset 7 is the length of the leading phrase before the opening bracket, so the
        // clickable, coloured span covers the bracketed agreement title through the end.
        ssb.setSpan(span, 7, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 7, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets taps reach the ClickableSpan; the transparent highlight
        // hides the colour flash on tap.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(Color.TRANSPARENT);
        protocolText.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms:
                // isFastClick drops rapid repeat taps, and the button is disabled before the
                // request so that only the timer turns it back on.
                if (!AppUtil.isFastClick()) {
                    if (checkPhoneNo()) {
                        if (smsTimer == null) {
                            smsTimer = new SmsCountDownTimer(smsButton);
                        }
                        smsTimer.disableButton();
                        sendSmsCode();
                    }
                }
                break;
            case R.id.iv_left:
                // The back icon opens HomeActivity and leaves this activity running beneath it.
                startActivityWithSlide(new Intent(this, HomeActivity.class));
                break;
            case R.id.btn_next:
                if (!AppUtil.isFastClick()) {
                    if (validateForm()) {
                        // Submission is a chain: a timestamp is fetched first, and only its
                        // success calls bindAccount.
                        requestTimestamp();
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivityWithSlide(new Intent(this, HomeActivity.class));
    }

    /**
     * TransId marks the SMS request for this flow. If handleResponse rejects the reply, or the
     * request fails, the timer is reset so the button can be used again.
     */
    private void sendSmsCode() {
        Map<String, String> params = new ArrayMap<>();
        params.put("PhoneNo", phoneEdit.getText().toString());
        params.put("TransId", "uibs004");
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("SendSMS.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                // No timer once the page was destroyed before the reply came.
                if (smsTimer == null) {
                    return;
                }
                smsTimer.start();
                if (handleResponse(response)) {
                    smsTimer.start();
                } else {
                    smsTimer.reset();
                }
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                if (smsTimer != null) {
                    smsTimer.reset();
                }
            }
        });
    }

    private void requestTimestamp() {
        HashMap<String, String> params = new HashMap<>();
        showMaskDialog();
        // The mask dialog stays up on success; bindAccount shows it again and hides it when its
        // own request completes.
        RequestManager.getInstance(this).sendRequest("Timestamp.do", this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The raw response text serves as the timestamp for password encryption.
                bindAccount(response.toString());
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                Toast.makeText(BindCardActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The password fields are read only as values encrypted against the timestamp just fetched,
     * which is why this must run after requestTimestamp. Card number, phone and SMS code are sent
     * as typed.
     */
    private void bindAccount(String timestamp) {
        String cardNo = cardNoEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String sms = smsEdit.getText().toString();
        String pwd = passwordEdit.getEncryptedValue(timestamp);
        String repwd = repasswordEdit.getEncryptedValue(timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("UserAcctNo", cardNo);
        params.put("BondType", "P");
        params.put("PhoneNo", phone);
        params.put("PWDType", "P");
        params.put("BondBankId", bankId);
        params.put("BankName", bankName);
        params.put("OTPPassword", sms);
        params.put("Tranpw", pwd);
        params.put("TranpwConfirm", repwd);
        params.put("PhoneNo", phoneEdit.getText().toString());
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("BondAccount.do", this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                LogUtils.logVerbose("TAG", response.toString());
                JSONObject json = JsonUtils.parseObject(response.toString());
                // An accepted reply is the updated user: it replaces AppConfig.userInfo and the
                // session user. Being sticky, the RefreshEvent also reaches subscribers that
                // register after it is posted.
                if (handleResponse(json)) {
                    AppConfig.userInfo = json;
                    UserBean userBean = new Gson().fromJson(response.toString(), UserBean.class);
                    //更新用户信息
                    SessionManager.getInstance().setUser(userBean);
                    EventBus.getDefault().postSticky(new RefreshEvent());
                    Intent intent = new Intent(BindCardActivity.this, BindCardResultActivity.class);
                    startActivityWithSlide(intent);
                    // Finishing after starting the result screen keeps the form out of the back
                    // stack.
                    finishWithSlide();
                }
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                LogUtils.logVerbose("TAG", error.toString());
                Toast.makeText(BindCardActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so only that failure is reported. The
     * passwords are compared by hash, never as plain text, and the agreement checkbox is checked
     * last with its own alert.
     */
    private boolean validateForm() {
        boolean isValid = false;
        if (checkCardNo()
                && checkPhoneNo()
                && Validator.validateSmsCode(this, smsEdit.getText().toString())
                && Validator.validateTradePasswordCode(this, passwordEdit.getInputState())
                && Validator.validatePasswordConfirm(this, passwordEdit.getHash(), repasswordEdit.getHash())) {
            if (!protocolCheck.isChecked()) {
                DialogUtil.showAlert(this, "请阅读并同意协议");
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    private boolean checkCardNo() {
        return Validator.validateBankCard(this, cardNoEdit.getText().toString());
    }

    private boolean checkPhoneNo() {
        return Validator.validatePhoneNumber(this, phoneEdit.getText().toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_card_no:
                // A lookup runs when focus leaves a valid number that differs from lastCardNo;
                // after an accepted lookup, leaving the field again on the same number sends no
                // second query.
                if (!hasFocus) {
                    if (checkCardNo()) {
                        if (!cardNoEdit.getText().toString().equals(lastCardNo))
                            queryCardBin(cardNoEdit.getText().toString());
                    }
                }
                break;
        }
    }

    private void queryCardBin(final String cardNo) {
        Map<String, String> params = new ArrayMap<>();
        params.put("UserAcctNo", cardNo);
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("CardBINQry.do", "", params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                if (handleResponse(response)) {
                    JSONObject json = JsonUtils.parseObject(response.toString());
                    // Only a CardBINFlag of "0" accepts the card. On any other value, bankId,
                    // bankName and lastCardNo keep their earlier values, so the same number is
                    // queried again on the next blur.
                    if ("0".equals(JsonUtils.optString(json, "CardBINFlag"))) {
                        bankId = JsonUtils.optString(json, "BondBankId");
                        bankName = JsonUtils.optString(json, "BondBankName");
                        bankNameView.setText(bankName);
                        lastCardNo = cardNo;
                    }
                }
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
            }
        });
    }

    /**
     * The field holds RouterData JSON text, not a bare URL, and is passed as the "RouterData"
     * extra that WebActivity parses.
     */
    class LinkSpan extends ClickableSpan {
        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(BindCardActivity.this, WebActivity.class);
            intent.putExtra("RouterData", url);
            startActivityWithSlide(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // No underline is drawn; the colour comes from the separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Releases both password fields and the timer. Nulling smsTimer makes a late SMS reply return
     * early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (passwordEdit != null) {
            passwordEdit.release();
            passwordEdit = null;
        }

        if (repasswordEdit != null) {
            repasswordEdit.release();
            repasswordEdit = null;
        }

        if (smsTimer != null) {
            smsTimer.release();
            smsTimer = null;
        }
    }
}
