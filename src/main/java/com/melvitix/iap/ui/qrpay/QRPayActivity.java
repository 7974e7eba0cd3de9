/*
 * Shows a consumer-loan payment code and waits for the push that reports the payment. The flow
 * runs requestTimestamp, which fetches Timestamp.do, then showPasswordDialog, which passes that
 * timestamp into TradePwdDialog, then fetchPayToken, which sends the entered password to
 * GetTokenForConsumeLoan.do and draws the returned TokenId as a QR code, a barcode and spaced
 * text. Tapping the ll_qr area restarts the flow from the timestamp step. A PushReceiver
 * registered in initData and unregistered in onDestroy listens for JPush broadcasts and, on a
 * "loanPay" push, opens QRPayResultActivity and finishes this screen.
 */
package com.melvitix.iap.ui.qrpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.csii.mobile.zxing.QrCodeEncoder;
import cn.jpush.android.api.JPushInterface;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.FormatUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.util.QrCodeUtil;
import com.melvitix.iap.view.dialog.TradePwdDialog;
import com.easyhome.finance.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 消费贷款二维码支付
 */

public class QRPayActivity extends IAPRootActivity implements View.OnClickListener {
    private LinearLayout qrCodeLayout;
    private ImageView qrImageView;
    private TextView tokenIdView;
    private ImageView barcodeView;
    /**
     * Tappable area that starts the timestamp, password and token sequence again; it is hidden
     * once a code is shown.
     */
    private LinearLayout qrLayout;

    /**
     * Kept so onDestroy can unregister the same instance registered in initData; it stays null if
     * initData never ran.
     */
    private PushReceiver receiver;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_pay;
    }

    @Override
    protected void initViews() {
        getTitleBar().hideTitleBar();
        // From KitKat on, the v_bar view takes the status bar's pixel height from
        // getStatusBarHeight; if that lookup fails it is shown with height 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View barView = findViewById(R.id.v_bar);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barView.getLayoutParams();
            params.height = getStatusBarHeight();
            barView.setLayoutParams(params);
            barView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        qrCodeLayout = (LinearLayout) findViewById(R.id.ll_qr_code);
        qrImageView = (ImageView) findViewById(R.id.iv_qr);
        tokenIdView = (TextView) findViewById(R.id.tv_token_id);
        barcodeView = (ImageView) findViewById(R.id.iv_barcode);
        qrLayout = (LinearLayout) findViewById(R.id.ll_qr);

        findViewById(R.id.iv_back).setOnClickListener(this);
        qrLayout.setOnClickListener(this);

        // The filter takes the five JPush broadcast actions at priority 1000 with the app package
        // as category, and the permission argument lets only senders holding
        // <package>.permission.JPUSH_MESSAGE deliver to this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(1000);
        intentFilter.addAction("cn.jpush.android.intent.REGISTRATION");
        intentFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intentFilter.addAction("cn.jpush.android.intent.CONNECTION");
        intentFilter.addCategory("com.easyhome.finance");
        receiver = new PushReceiver();
        registerReceiver(receiver, intentFilter, getPackageName() + ".permission.JPUSH_MESSAGE", null);

        // The payment flow starts as soon as the screen opens, without waiting for a tap.
        requestTimestamp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData registered the receiver,
        // since unregisterReceiver throws for a receiver that was never registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishWithSlide();
                break;
            case R.id.ll_qr:
                requestTimestamp();
                break;
        }
    }

    /**
     * 时间戳
     */
    private void requestTimestamp() {
        HashMap<String, String> map = new HashMap<>();
        // A mask dialog covers the screen during the request; both callbacks hide it before doing
        // anything else.
        showMaskDialog();
        RequestManager.getInstance(QRPayActivity.this).sendRequest("Timestamp.do", QRPayActivity.this, map, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                hideMaskDialog();
                showPasswordDialog(o.toString());
            }

            @Override
            public void onError(Object o) {
                hideMaskDialog();
                Toast.makeText(QRPayActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示密码输入框
     */
    private void showPasswordDialog(String timestamp) {
        TradePwdDialog dialog = new TradePwdDialog(this, timestamp, new TradePwdDialog.PasswordCallback() {
            @Override
            public void onPositive(String password) {
                // An empty password sends no token request, and onNegative does nothing, so
                // cancelling leaves the screen as it was.
                if (!TextUtils.isEmpty(password)) {
                    fetchPayToken(password);
                }
            }

            @Override
            public void onNegative() {

            }
        });
        dialog.show();
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        try {
            // Reads the internal resource id of status_bar_height by reflection, then converts
            // that dimension to pixels; any failure, such as the class or field being absent, is
            // logged and 0 is returned.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取二维码的JSON，生成二维码等
     */
    public void fetchPayToken(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("TrsPassword", password);
        showMaskDialog();
        // The password goes out as TrsPassword; the mask dialog stays up until either callback
        // fires.
        RequestManager.getInstance(this).sendRequest("GetTokenForConsumeLoan.do", "", map, new RequestManager.ResponseCallback() {

            @Override
            public void onSuccess(Object o) {
                hideMaskDialog();
                if (handleResponse(o)) {
                    JSONObject response = JsonUtils.parseObject(o.toString());
                    String qrString = JsonUtils.optString(response, "TokenId");
                    // The QR code is rendered at the image view's declared layout width, while the
                    // barcode uses the barcode view's measured width with a fifth of it as height,
                    // e.g. 600 px wide gives a 600 x 120 bitmap.
                    int qrWidth = qrImageView.getLayoutParams().width;
                    QrCodeEncoder qrEncoder = new QrCodeEncoder(QRPayActivity.this);
                    Bitmap qrBitmap = qrEncoder.createQrCode(qrString, qrWidth);
                    qrImageView.setImageBitmap(qrBitmap);
                    // The same TokenId feeds the QR code, this text and the barcode, so all three
                    // carry one token.
                    tokenIdView.setText(FormatUtil.insertSpaceEvery(qrString, 8));
                    Bitmap barcodeBitmap = QrCodeUtil.createBarcodeBitmap(qrString, barcodeView.getWidth(), barcodeView.getWidth() / 5);
                    barcodeView.setImageBitmap(barcodeBitmap);
                    // Once the code is shown the tap area is gone, so nothing on this screen
                    // requests another token afterwards.
                    qrCodeLayout.setVisibility(View.VISIBLE);
                    qrLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Object o) {
                hideMaskDialog();
                Toast.makeText(QRPayActivity.this, o.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 推送广播接收
     */
    class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Logs the notification title, alert, extra and message fields, then parses only the
            // extra field as JSON; when JsonUtils.parseObject yields null the push is ignored.
            Bundle bundle = intent.getExtras();
            LogUtils.logVerbose("TAG", "result:" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
            LogUtils.logVerbose("TAG", "result:" + bundle.getString(JPushInterface.EXTRA_ALERT));
            LogUtils.logVerbose("TAG", "result:" + bundle.getString(JPushInterface.EXTRA_EXTRA));
            LogUtils.logVerbose("TAG", "result:" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            JSONObject jsonObject = JsonUtils.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            if (jsonObject == null) {
                return;
            }

            String jumpWay = JsonUtils.optString(jsonObject, "JumpWay");
            // Only a "loanPay" push acts: a sticky RefreshEvent is posted so subscribers
            // registering later still receive it, the amount, date, order id and token plus the
            // full JSON go to QRPayResultActivity, and this screen finishes so back navigation
            // does not return to it.
            if ("loanPay".equals(jumpWay)) {
                EventBus.getDefault().postSticky(new RefreshEvent());
                String amount = JsonUtils.optString(jsonObject, "Amount");
                String transDate = JsonUtils.optString(jsonObject, "TransDate");
                String orderId = JsonUtils.optString(jsonObject, "OrderId");
                String tokenId = JsonUtils.optString(jsonObject, "TokenId");
                Intent intentAbout = new Intent(QRPayActivity.this, QRPayResultActivity.class);
                intentAbout.putExtra("Amount", amount);
                intentAbout.putExtra("TransDate", transDate);
                intentAbout.putExtra("OrderId", orderId);
                intentAbout.putExtra("TokenId", tokenId);
                intentAbout.putExtra("Params", jsonObject.toString());
                startActivityWithSlide(intentAbout);
                QRPayActivity.this.finish();
            }
        }
    }
}
