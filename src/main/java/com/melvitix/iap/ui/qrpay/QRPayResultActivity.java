/*
 * Shows the outcome of a QR payment from the extras QRPayActivity puts on its Intent: amount,
 * transaction date, order id and token, with the result text fixed to "支付成功". Both the title bar's
 * back image and the system back key open HomeActivity and finish this screen, and the btn_next
 * button hands the stored Params JSON to CPJump.askWebAppInfo under "QRCode".
 */
package com.melvitix.iap.ui.qrpay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvitix.framework.plugins.CPJump;
import com.melvitix.iap.ui.HomeActivity;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.FormatUtil;
import com.easyhome.finance.R;

/**
 * 支付结果
 */

public class QRPayResultActivity extends IAPRootActivity implements View.OnClickListener {

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_pay_result;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("禾信消费贷款");
        getTitleBar().showCenterTitle();
        getTitleBar().getBottomLine().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData() {
        findViewById(R.id.btn_next).setOnClickListener(this);
        // These extras are the ones QRPayActivity copies from the push JSON, so each value is the
        // string found there.
        Bundle bundle = getIntent().getExtras();
        String amount = bundle.getString("Amount");
        String transDate = bundle.getString("TransDate");
        String orderId = bundle.getString("OrderId");
        String tokenId = bundle.getString("TokenId");
        String result = "支付成功";

        ((TextView) findViewById(R.id.tv_result)).setText(result);
        ((TextView) findViewById(R.id.tv_amount)).setText(FormatUtil.formatAmount(amount) + "元");
        ((TextView) findViewById(R.id.tv_date)).setText(transDate);
        ((TextView) findViewById(R.id.tv_order_id)).setText(orderId);
        ((TextView) findViewById(R.id.tv_token_id)).setText(tokenId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                startActivityWithSlide(new Intent(this, HomeActivity.class));
                finish();
                break;
            case R.id.btn_next:
                CPJump.askWebAppInfo(this, "QRCode", getIntent().getExtras().getString("Params"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the title bar's back image: it opens HomeActivity rather than
        // returning to the QR screen, which has already finished.
        startActivityWithSlide(new Intent(this, HomeActivity.class));
        finish();
    }
}
