/*
 * Shows one bank notice received as the Parcelable extra "data", writing subject, submit date and
 * content into the detail layout shared with the message detail screen. The back image in the
 * title bar finishes the activity through onClick.
 */
package com.melvitix.iap.ui.message.notice;

import android.view.View;
import android.widget.TextView;

import com.melvitix.iap.core.bean.NoticeBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

/**
 * 公告详情
 */
public class NoticeDetailActivity extends IAPRootActivity implements View.OnClickListener {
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
        getTitleBar().setCenterTitleText("公告详情");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
        NoticeBean.BankNoticeListBean noticeBean = getIntent().getParcelableExtra("data");
        // With no extra nothing is written and the layout's default texts remain.
        if (noticeBean != null) {
            titleView.setText(noticeBean.getNoticeSubject());
            timeView.setText(noticeBean.getSubmitDate());
            // Each literal <br/> in the content becomes a newline, e.g. "Line one<br/>Line two"
            // shows as two lines; other spellings such as <br> or <BR/> are left as they are.
            contentView.setText(noticeBean.getNoticeContent().replaceAll("<br/>", "\n"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finishWithSlide();
                break;
        }
    }
}
