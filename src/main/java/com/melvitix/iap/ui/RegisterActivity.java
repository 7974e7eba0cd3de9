/*
 * Shows a page with a fixed title whose only handled action is the title bar's left icon, which
 * closes the activity unless AppUtil.isFastClick reports a rapid repeat; initData loads nothing.
 */
package com.melvitix.iap.ui;

import android.view.View;

import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppUtil;
import com.easyhome.finance.R;

public class RegisterActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                if (!AppUtil.isFastClick()) {
                    ActivityLauncher.finishActivity(RegisterActivity.this);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        // The activity is its own listener, and onClick acts only on the R.id.iv_left view id; any
        // other id falls through the switch.
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("获取账号");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }
}
