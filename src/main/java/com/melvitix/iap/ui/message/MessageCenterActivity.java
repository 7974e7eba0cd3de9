/*
 * Hub screen with two entries: the notice entry always opens the notice list, while the message
 * entry opens the message list directly only when AppConfig.loggedIn is set and otherwise goes
 * through LoginActivity first. initViews routes the title bar's back image to this activity's
 * onClick, and initData routes the two entry rows to the same handler, so one switch on the view
 * id drives all navigation.
 */
package com.melvitix.iap.ui.message;

import android.content.Intent;
import android.view.View;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.ui.message.message.MessageListActivity;
import com.melvitix.iap.ui.message.notice.NoticeListActivity;
import com.melvitix.iap.util.AppConfig;
import com.easyhome.finance.R;

/**
 * 消息中心
 */

public class MessageCenterActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("通知消息");
        getTitleBar().showCenterTitle();
    }

    @Override
    protected void initData() {
        findViewById(R.id.ll_notice).setOnClickListener(this);
        findViewById(R.id.ll_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left:
                finishWithSlide();
                break;
            case R.id.ll_notice:
                intent = new Intent(this, NoticeListActivity.class);
                startActivityWithSlide(intent);
                break;
            case R.id.ll_message:
                // The login flag is read at tap time, so a login completed elsewhere in the app
                // takes effect on the next tap.
                if (AppConfig.loggedIn) {
                    intent = new Intent(this, MessageListActivity.class);
                    startActivityWithSlide(intent);
                } else {
                    // 未登录时先登录，登录成功后再进入消息列表
                    intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, new CallBackIntent() {
                        @Override
                        public void onResult(Intent data) {
                            // Only a returned Intent carrying the boolean extra "result" set to
                            // true continues to the list; a login that returns no data, or returns
                            // false, leaves the user on this screen.
                            if (data != null && data.getBooleanExtra("result", false)) {
                                Intent intent = new Intent(MessageCenterActivity.this, MessageListActivity.class);
                                startActivityWithSlide(intent);
                            }
                        }
                    });
                }
        }
    }
}
