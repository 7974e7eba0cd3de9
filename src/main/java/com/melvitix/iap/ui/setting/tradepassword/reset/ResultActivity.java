/*
 * Final screen of the trade password reset. It shows a fixed success message in the shared result
 * layout, and its done button and the title bar's back icon both only close the screen.
 */
package com.melvitix.iap.ui.setting.tradepassword.reset;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

public class ResultActivity extends IAPRootActivity implements View.OnClickListener {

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
        getTitleBar().setCenterTitleText("重置交易密码");
        getTitleBar().hideRightImage();
        // Makes the title bar's bottom line transparent so no divider shows above the result.
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        // The message and button label are set from code because the layout is shared with the
        // change-password result screen.
        resultText = (TextView) findViewById(R.id.tv_result);
        resultText.setText("密码重置成功");

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setText("完成");
        nextButton.setOnClickListener(this);
    }

    private TextView resultText;
    private Button nextButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
            case R.id.iv_left:
                finishWithSlide();
                break;

            default:

                break;
        }

    }
}
