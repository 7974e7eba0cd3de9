/*
 * Settings menu with two rows: one opens the trade-password change screen and the other the
 * user-info check screen, while the back icon in the title bar closes the menu.
 */
package com.melvitix.iap.ui.enterprise.setting;

import android.content.Intent;
import android.view.View;

import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.enterprise.setting.modify.ModifyTradePasswordActivity;
import com.melvitix.iap.ui.enterprise.setting.reset.CheckUserInfoActivity;
import com.easyhome.finance.R;

/**
 * 设置
 */
public class SettingActivity extends IAPRootActivity implements View.OnClickListener{
    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_setting;
    }

    @Override
    protected void initViews() {
        // The title bar's left icon shares this activity as listener and is matched by its id
        // iv_left in onClick.
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("设置");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        // Both rows share this activity as click listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.ll_modify).setOnClickListener(this);
        findViewById(R.id.ll_reset).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_modify:
                // This screen is not finished when either flow starts, so it stays beneath the new
                // screen.
                startActivityWithSlide(new Intent(this, ModifyTradePasswordActivity.class));
                break;
            case R.id.ll_reset:
                startActivityWithSlide(new Intent(this, CheckUserInfoActivity.class));
                break;

            case R.id.iv_left:
                finishWithSlide();
                break;
            default:
                break;
        }
    }
}
