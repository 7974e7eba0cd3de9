/*
 * Confirms a successful card bind, and the back icon, the button and the back key all send the
 * user to HomeActivity. None of these paths finishes this screen, so it stays in the back stack.
 */
package com.melvitix.iap.ui.bindcard;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.melvitix.iap.ui.HomeActivity;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

/**
 * 绑卡结果页面
 */
public class BindCardResultActivity extends IAPRootActivity implements View.OnClickListener {
    private TextView resultView;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_card_result;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("银行卡绑定");
        getTitleBar().showBottomLine();
        // The bottom line is shown but made transparent, so it is not seen.
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        resultView = (TextView) findViewById(R.id.tv_result);
        resultView.setText("绑定成功");
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three ids lead to the same place, HomeActivity.
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.tv_right_title:
            case R.id.btn_next:
                startActivityWithSlide(new Intent(this, HomeActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back handling, which would finish this screen, and opens
        // HomeActivity instead.
        startActivityWithSlide(new Intent(this, HomeActivity.class));
    }
}
