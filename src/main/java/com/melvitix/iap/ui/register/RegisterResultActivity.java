/*
 * Shows the outcome of a personal customer registration and sends the user on from there. initData
 * reads two string extras from the launching intent: RegisterFlag chooses the success or failure
 * text, and LoginFlag chooses the button label. Whether the app really navigates depends on
 * AppConfig.loggedIn, not on either extra. The button starts RealNameAuthActivity only when logged
 * in. The back key and both title-bar actions go through goHome, which opens HomeActivity only
 * when logged in. Each of these paths then finishes the screen.
 */
package com.melvitix.iap.ui.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.HomeActivity;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.realnameauth.RealNameAuthActivity;
import com.melvitix.iap.util.AppConfig;
import com.easyhome.finance.R;

public class RegisterResultActivity extends IAPRootActivity implements View.OnClickListener{
    private TextView resultText;
    private Button nextButton;

    @Override
    protected boolean needsSlideAnimation()
    {
        return false;
    }
    @Override
    protected int getLayoutId(){
        return R.layout.activity_register_result;
    }
    @Override
    protected void initViews(){
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("个人客户注册");
        getTitleBar().showCenterTitle();
        getTitleBar().setRightTitleText("跳过");
        getTitleBar().setRightTitleOnClickListener(this);
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData(){
        // The view fields stay null until bindViews runs, so it must come before the texts below
        // are set.
        bindViews();
        Bundle bundle = getIntent().getExtras();
        String flag = bundle.getString("LoginFlag");
        String registerFlag =  bundle.getString("RegisterFlag");

        // Any value other than "1", including an absent extra, shows the failure text.
        if ("1".equals(registerFlag)) {
            resultText.setText("注册成功");
        } else {
            resultText.setText("注册失败");
        }

        // This only sets the label; onClick decides where to go from AppConfig.loggedIn alone.
        if ("1".equals(flag)) {
            nextButton.setText("去实名认证");
        } else {
            nextButton.setText("完成");
        }
    }

    private void bindViews(){
        resultText = (TextView)findViewById(R.id.tv_result);
        nextButton = (Button)findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        Intent intent = null;
        switch (v.getId()){
            // The left image and the right "跳过" title set up in initViews both lead home.
            case R.id.iv_left:
            case R.id.tv_right_title:
                goHome();
                break;
            case R.id.btn_next:
                if (AppConfig.loggedIn) {
                    getIntent().getStringExtra("UserId");
                    intent = new Intent(RegisterResultActivity.this, RealNameAuthActivity.class);
                    startActivity(intent);
                }
                // The screen finishes whether or not the verification screen was started.
                finishWithSlide();
                break;
        }
    }

    private void goHome() {
        Intent intent;
        if (AppConfig.loggedIn) {
            intent = new Intent(RegisterResultActivity.this, HomeActivity.class);
            startActivityWithSlide(intent);
        }
        finishWithSlide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish is replaced by goHome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
