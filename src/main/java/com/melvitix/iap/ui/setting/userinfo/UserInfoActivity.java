/*
 * Fills the user-info layout from SessionManager's current user, passing each value through a
 * FormatUtil mask before display. The back image in the title bar closes the page with the slide.
 * When getUser returns null, the fields keep the layout's own text.
 */
package com.melvitix.iap.ui.setting.userinfo;

import android.view.View;
import android.widget.TextView;

import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.FormatUtil;
import com.easyhome.finance.R;

/**
 * The signed-in user's details, masked as elsewhere in the app.
 */
public class UserInfoActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("个人信息");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        UserBean user = SessionManager.getInstance().getUser();
        // The card number goes through maskIdNumber too, the same mask used for the ID number.
        if (user != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(FormatUtil.maskAllButFirst(user.getCifName()));
            ((TextView) findViewById(R.id.tv_phone)).setText(FormatUtil.maskPhone(user.getMobile()));
            ((TextView) findViewById(R.id.tv_id_no)).setText(FormatUtil.maskIdNumber(user.getIdNo()));
            ((TextView) findViewById(R.id.tv_card_no)).setText(FormatUtil.maskIdNumber(user.getAcNo()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; other clicks do nothing.
        if (v.getId() == R.id.iv_left) {
            finishWithSlide();
        }
    }
}
