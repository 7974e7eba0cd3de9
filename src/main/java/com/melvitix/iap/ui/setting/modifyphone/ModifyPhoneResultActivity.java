/*
 * Confirmation screen shown after a phone number change. It fills the shared activity_result
 * layout with a success message and a Done button, and Done and the back icon both close it.
 */
package com.melvitix.iap.ui.setting.modifyphone;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

/**
 * 修改手机号成功展示界面
 */
public class ModifyPhoneResultActivity extends IAPRootActivity implements View.OnClickListener {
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
        getTitleBar().setCenterTitleText("手机号修改");
        getTitleBar().hideRightImage();
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        bindViews();
    }

    /**
     * This screen uses the same layout as the reset result screen, so it sets its own message and
     * relabels btn_next as Done.
     */
    private void bindViews() {
        resultText = (TextView) findViewById(R.id.tv_result);
        resultText.setText("手机号修改成功");
        actionButton = (Button) findViewById(R.id.btn_next);
        actionButton.setText("完成");
        actionButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids fall through to a single finish. The new number was already written to the
            // session by ModifyPhoneActivity before this screen opened.
            case R.id.btn_next:
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }
}
