/*
 * Final page of the trade password reset: it shows a fixed success message and a finish button.
 * The title bar's back image and the button both just finish this page. Both earlier reset pages
 * finish themselves as they move on, so closing this page returns to whatever page started the
 * flow.
 */
package com.melvitix.iap.ui.enterprise.setting.reset;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

public class ResultActivity
    extends IAPRootActivity
    implements View.OnClickListener
{
    private TextView resultText;
    private Button nextButton;

    /**
     * Do not execute the modulated slide-in animation
     */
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
        getTitleBar()
            .setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("交易密码重置");
        getTitleBar().hideRightImage();
        // Only this reset page hides the title bar's bottom line by making it transparent.
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        // Initialization Interface elements
        resultText = (TextView) findViewById(R.id.tv_result);
        resultText.setText("密码重置成功");
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setText("完成");
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image and the finish button fall through to the same action.
            case R.id.iv_left:
            case R.id.btn_next:
                // Return to previous page
                finishWithSlide();
                break;
        }
    }

}
