/*
 * Shows a fixed success message after a trade password change, with a done button. That button and
 * the title bar's back icon both just close the screen.
 */
package com.melvitix.iap.ui.setting.tradepassword.modify;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

public class ModifyTradePasswordResultActivity extends IAPRootActivity implements View.OnClickListener {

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
        // Makes the title bar's bottom divider transparent so no line shows above the result.
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        bindViews();
    }

    private TextView resultText;
    private Button nextButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The done button and the back icon share this case, so both simply finish.
            case R.id.btn_next:
            case R.id.iv_left:
                finishWithSlide();
                break;

            default:

                break;
        }

    }

    /**
     * This screen reuses the shared result layout, so its message and button label are filled in
     * from code.
     */
    private void bindViews() {
        resultText = (TextView) findViewById(R.id.tv_result);
        resultText.setText("交易密码修改成功");

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setText("完成");
        nextButton.setOnClickListener(this);
    }
}
