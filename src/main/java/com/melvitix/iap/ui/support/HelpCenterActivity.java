/*
 * Shows the help centre layout under a title bar whose back image closes the page with the slide.
 */
package com.melvitix.iap.ui.support;

import android.view.View;

import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

/**
 * The help centre page.
 */
public class HelpCenterActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_center;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("帮助中心");
        getTitleBar().hideRightImage();
    }

    /**
     * The layout is static, so there is nothing to fetch or bind here.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            finishWithSlide();
        }
    }
}
