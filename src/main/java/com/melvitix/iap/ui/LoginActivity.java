/*
 * Signs the user in with a phone number and a password, and can remember the account for next
 * time. After local validation the login takes two requests: Timestamp.do returns a time that the
 * password field uses in getEncryptedValue, and then login_CC.do is called. On success the reply
 * is stored in AppConfig and SessionManager, a sticky RefreshEvent is posted and a result is set.
 * A failed login makes a picture verification code required and loads a new one. A successful
 * registration reported over EventBus closes this page.
 */
package com.melvitix.iap.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.event.RegisterResultEvent;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.PreferenceUtil;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.Validator;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.ui.RegisterActivity;
import com.melvitix.iap.ui.setting.loginpassword.reset.CheckSmsActivity;
import com.melvitix.iap.view.ToastUtil;
import com.melvitix.powerenter.PEEditText;
import com.easyhome.finance.R;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends IAPRootActivity implements View.OnClickListener {
    /**
     * Preference key for the remembered phone number; an empty value means no account is
     * remembered.
     */
    public static final String LOGIN_ID_KEY = "flag_login_id";
    private ImageView backButton; // 返回
    private TextView registerTitle; // 注册按钮
    private EditText userNameInput; // 手机号码
    private ImageView userNameClear; // 清除手机号码
    private PEEditText passwordInput; // 密码
    private ImageView passwordClear; // 清除密码
    private Button loginButton; // 登录
    private TextView registerText; // 马上注册
    private LinearLayout verificationLayout;// 验证码区域
    private EditText verificationInput; // 验证码
    private ImageView verificationImage; // 验证码图片
    private View verificationDivider; // 验证码分隔线
    private LinearLayout checkBoxLayout;
    private ImageView checkBoxImage; // 记住账号
    /**
     * Mirrors the check box image and decides at login success whether the phone number is saved
     * or cleared.
     */
    private boolean rememberAccount = false;
    /**
     * Set from the "Flag" extra; it makes both the back key and a successful login open
     * HomeActivity.
     */
    private boolean fromHome = false;
    /**
     * Set only after a failed login and not reset afterwards, so the code stays required for the
     * life of this activity.
     */
    private boolean verificationRequired = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDestroy so that events stop
        // reaching a destroyed page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (passwordInput != null)
            passwordInput.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterResultEvent(RegisterResultEvent event) {
        // Only a successful registration closes the login page; a failed one leaves it open.
        if (event.isSuccess()) finish();
    }

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        getTitleBar().hideTitleBar();
        // The title bar is hidden, and the layout's own status bar spacer is sized instead.
        adjustStatusBar();
    }

    @Override
    protected void initData() {
        bindViews();
        // A remembered number is filled in and the box is shown checked, so the remember choice
        // carries over.
        String userNameOld = PreferenceUtil.getString(this, LOGIN_ID_KEY);
        if (!TextUtils.isEmpty(userNameOld)) {
            this.userNameInput.setText(userNameOld);
            this.checkBoxImage.setImageResource(R.mipmap.ic_check_box_select);
            this.rememberAccount = true;
        }
        this.fromHome = getIntent().getBooleanExtra("Flag", false);
        // The push registration ID becomes the session key only while none is set; being held in
        // AppConfig, it is then shared and sent as InfoFlag at login. An empty ID skips the alias
        // call, and the alias callback ignores its result.
        if (TextUtils.isEmpty(AppConfig.userSessionKey)) {
            AppConfig.userSessionKey = JPushInterface.getRegistrationID(getApplicationContext());
            final String userSessionKey = AppConfig.userSessionKey;
            if (!userSessionKey.isEmpty())
                JPushInterface.setAlias(getApplicationContext(), userSessionKey, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                    }
                });
        }
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        registerTitle = (TextView) findViewById(R.id.tv_title_register);
        userNameInput = (EditText) findViewById(R.id.et_user_name);
        userNameClear = (ImageView) findViewById(R.id.iv_user_name_clear);
        passwordInput = (PEEditText) findViewById(R.id.et_password);
        // The password field is cleared before being given the login password rule.
        passwordInput.clear();
        passwordInput.initialize(PasswordRules.loginPasswordRule("password"));
        passwordClear = (ImageView) findViewById(R.id.iv_pwd_clear);
        verificationLayout = (LinearLayout) findViewById(R.id.ll_verification);
        verificationInput = (EditText) findViewById(R.id.et_verification);
        verificationImage = (ImageView) findViewById(R.id.iv_verification);
        verificationDivider = findViewById(R.id.v_verification);
        checkBoxLayout = (LinearLayout) findViewById(R.id.ll_check_box);
        checkBoxImage = (ImageView) findViewById(R.id.iv_check_box);
        loginButton = (Button) findViewById(R.id.btn_login);
        registerText = (TextView) findViewById(R.id.tv_register);
        // Each clear icon follows its own field, as ClearButtonWatcher shows.
        userNameInput.addTextChangedListener(new ClearButtonWatcher(userNameClear));
        passwordInput.addTextChangedListener(new ClearButtonWatcher(passwordClear));
        userNameClear.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        backButton.setOnClickListener(this);
        registerTitle.setOnClickListener(this);
        checkBoxLayout.setOnClickListener(this);
        verificationImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Opened from home, the back key goes to HomeActivity and finishes this page instead of
        // the default behaviour; otherwise the key is handled as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (fromHome) {
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivityWithSlide(intent);
                finishWithSlide();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.iv_back:
                if (!AppUtil.isFastClick()) ActivityLauncher.finishActivity(LoginActivity.this);
                break;
            case R.id.tv_title_register:
                ActivityLauncher.startActivity(LoginActivity.this, new Intent(this, RegisterActivity.class));
                break;
            case R.id.iv_user_name_clear:
                userNameInput.setText("");
                break;
            case R.id.iv_pwd_clear:
                passwordInput.clear();
                break;
            case R.id.iv_verification:
                refreshVerificationCode();
                break;
            case R.id.ll_check_box:
                if (rememberAccount) {
                    checkBoxImage.setImageResource(R.mipmap.ic_check_box_normal);
                    rememberAccount = false;
                } else {
                    checkBoxImage.setImageResource(R.mipmap.ic_check_box_select);
                    rememberAccount = true;
                }
                break;
            case R.id.tv_forget_password:
                startActivityWithSlide(new Intent(this, CheckSmsActivity.class));
                break;
            case R.id.btn_login:
                // A repeated tap is dropped before validation so that a second login sequence is
                // not started.
                if (AppUtil.isFastClick()) {
                    return;
                }
                // 验证输入
                if (validateInput()) {
                    // 获取时间戳
                    requestTimestamp();
                }
                break;
            case R.id.tv_register:
                ActivityLauncher.startActivity(LoginActivity.this, new Intent(this, RegisterActivity.class));
                break;
            default:
                break;

        }

    }

    /**
     * The mask shown here stays up through the login request; it is hidden in login's callbacks,
     * or here if the timestamp fails.
     */
    private void requestTimestamp() {
        Map<String, String> params = new HashMap<>();
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("Timestamp.do",
                this,
                params,
                new RequestManager.ResponseCallback() {
                    // The reply's text is the system time passed on to encrypt the password.
                    @Override
                    public void onSuccess(Object data) {
                        // 请求网络
                        login(data.toString());
                    }

                    @Override
                    public void onError(Object errorMsg) {
                        hideMaskDialog();
                        Toast.makeText(LoginActivity.this, "网络波动，请稍候再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The password is read only as getEncryptedValue(systemTime), so each attempt uses the
     * timestamp just fetched.
     */
    private void login(String systemTime) {
        // 账号
        String userName = userNameInput.getText().toString();
        // 密码
        String password = passwordInput.getEncryptedValue(systemTime);
        Map<String, String> params = new HashMap<>();
        params.put("LoginType", "D");
        params.put("UserId", userName);
        params.put("Password", password);
        // Sent on every attempt; it stays empty until a failed login shows the verification row.
        params.put("_vTokenName", verificationInput.getText().toString());
        params.put("InfoFlag", AppConfig.userSessionKey);
        LogUtils.logVerbose("TAG", "login registrationID:" + AppConfig.userSessionKey);
        RequestManager.getInstance(this).sendRequest("login_CC.do",
                "login",
                params,
                new RequestManager.ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        hideMaskDialog();
                        LogUtils.logVerbose("TAG", "onSuccess:" + data.toString());
                        JSONObject dataJson = JsonUtils.parseObject(data.toString());
                        // Only a reply that handleResponse accepts counts as a login; anything
                        // else falls to the verification branch.
                        if (handleResponse(dataJson)) {
                            AppConfig.loggedIn = true;
                            AppConfig.userInfo = dataJson;
                            // 判断是否记住账号
                            if (rememberAccount) {
                                PreferenceUtil.putString(LoginActivity.this, LOGIN_ID_KEY, userNameInput.getText().toString());
                            } else {
                                // Storing an empty string forgets the account, because initData
                                // treats an empty value as none.
                                PreferenceUtil.putString(LoginActivity.this, LOGIN_ID_KEY, "");
                            }
                            // SessionManager
                            UserBean userBean = new Gson().fromJson(data.toString(), UserBean.class);
                            // The same reply text is also mapped onto UserBean with Gson, and that
                            // becomes the current session user.
                            SessionManager.getInstance().setUser(userBean);
                            // Posted sticky so that subscribers registering after this point still
                            // receive the refresh.
                            EventBus.getDefault().postSticky(new RefreshEvent());
                            if (fromHome) {
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivityWithSlide(intent);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("result", true);
                            setActivityResultCallback(intent);
                        } else {
                            // A rejected login shows the verification row, makes the code required
                            // and fetches a new picture.
                            verificationLayout.setVisibility(View.VISIBLE);
                            verificationDivider.setVisibility(View.VISIBLE);
                            verificationRequired = true;
                            refreshVerificationCode();
                        }
                    }

                    @Override
                    public void onError(Object errorMsg) {
                        hideMaskDialog();
                        LogUtils.logVerbose("TAG", "onError:" + errorMsg);
                        ToastUtil.showToast(LoginActivity.this, "网络好像出问题了");
                    }
                });
    }

    private void refreshVerificationCode() {
        Map<String, String> params = new HashMap<>();
        // The reply is used directly as a Bitmap; on error nothing changes, so the old picture
        // stays.
        RequestManager.getInstance(this).requestImage("GenTokenImg.do",
                "",
                params,
                new RequestManager.ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        verificationImage.setImageBitmap((Bitmap) data);
                    }

                    @Override
                    public void onError(Object errorMsg) {
                    }
                });
    }

    /**
     * The phone number is checked first and the password state only if the phone number passes.
     * When a code is required, one shorter than 4 characters, e.g. "123", shows an alert and
     * returns false whatever those checks gave.
     */
    private boolean validateInput() {
        boolean validation = false;
        boolean inputValid = Validator.validatePhoneNumber(this, userNameInput.getText().toString()) && Validator.validateLoginPasswordCode(this, passwordInput.getInputState());
        if (verificationRequired && (TextUtils.isEmpty(verificationInput.getText().toString()) || (verificationInput.getText().length() < 4))) {
            DialogUtil.showAlert(this, "请输入4位验证码");
        } else {
            validation = inputValid;
        }
        return validation;
    }

    private void adjustStatusBar() {
        // Only from KitKat on does the v_bar spacer get the status bar's height and become
        // visible; below that it is left as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View statusBar = findViewById(R.id.v_bar);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            layoutParams.height = getStatusBarHeight();
            statusBar.setLayoutParams(layoutParams);
            statusBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels; any failure along the way returns 0.
     */
    private int getStatusBarHeight() {
        Class<?> c;
        Object obj = null;
        Field field = null;
        int x = 0, statusHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Shows its clear view while the watched field holds at least one character and removes it
     * from layout (GONE) when the field is empty.
     */
    class ClearButtonWatcher implements TextWatcher {

        private View clearView;

        public ClearButtonWatcher(View clearView) {
            this.clearView = clearView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 1) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


}
