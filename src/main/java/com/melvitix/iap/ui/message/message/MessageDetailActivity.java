/*
 * Shows a single message passed in the launching Intent as the Parcelable extra "data", filling
 * the title, time and body views of the layout it shares with the notice detail screen. The title
 * bar's back image is routed to onClick, which finishes with the slide transition.
 */
package com.melvitix.iap.ui.message.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvitix.iap.core.bean.MessageBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

/**
 * 消息详情
 */
public class MessageDetailActivity extends IAPRootActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("消息详情");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        // Without the extra the bean is null and the three views keep whatever text the layout
        // gives them.
        MessageBean.ListBean messageBean = getIntent().getParcelableExtra("data");
        if (messageBean != null) {
            // A null or empty message name falls back to the fixed title "交易提醒", so a nameless
            // message still gets a header.
            if (TextUtils.isEmpty(messageBean.getMessageName())) {
                titleView.setText("交易提醒");
            } else {
                titleView.setText(messageBean.getMessageName());
            }
            timeView.setText(messageBean.getMessageDatetime());
            contentView.setText(messageBean.getMessageDetail());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }
}
