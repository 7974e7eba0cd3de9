/*
 * Success screen for the trade-password change: it reuses a shared result layout, sets the message
 * and the button label in code, and closes when either the button or the back icon is tapped.
 */
package com.melvitix.iap.ui.enterprise.setting.modify;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

/**
 * 修改交易密码结果
 */
public class ModifyTradePasswordResultActivity extends IAPRootActivity implements View.OnClickListener{

    private TextView resultText;
    private Button nextButton;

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
        getTitleBar().setCenterTitleText("修改交易密码");
        getTitleBar().hideRightImage();
        // Making the bottom line transparent removes the separator under the title bar on this
        // screen.
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        setupViews();
    }

    /**
     * 初始化
     */
    private void setupViews() {
        // The layout is shared, so the message and the button label are set here rather than in
        // the layout.
        resultText = (TextView) findViewById(R.id.tv_result);
        resultText.setText("交易密码修改成功");
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setText("完成");
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button and the back icon do the same thing: they close only this screen.
            case R.id.btn_next:
                 finishWithSlide();
                break;

            case R.id.iv_left:
                finishWithSlide();
                break;
            default:
                break;
        }
    }
}
