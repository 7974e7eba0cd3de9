/*
 * Final screen of the login-password reset, showing a fixed success message on the shared
 * activity_result layout. Its Done button and the title bar back icon both simply close it.
 */
package com.melvitix.iap.ui.setting.loginpassword.reset;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

public class ResultActivity extends IAPRootActivity implements View.OnClickListener {
    private TextView resultText;
    private Button actionButton;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_result;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("重置登录密码");
        getTitleBar().hideRightImage();
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        bindViews();
    }

    /**
     * The layout is shared with ModifyPhoneResultActivity, so this screen sets its own message and
     * relabels btn_next as Done.
     */
    private void bindViews() {
        resultText = (TextView) findViewById(R.id.tv_result);
        resultText.setText("密码重置成功");
        actionButton = (Button) findViewById(R.id.btn_next);
        actionButton.setText("完成");
        actionButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Done and back share one path: there is no further navigation, and the screen just
            // slides closed.
            case R.id.btn_next:
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }
}
