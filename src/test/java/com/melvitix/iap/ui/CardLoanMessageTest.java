/*
 * Robolectric tests of card binding, notices and messages, the loan status and QR payment, run
 * against the local test server through AppTest helpers. Flows wait with waitFor for asynchronous
 * replies, follow started activities with next, and check both screen text and the server's stored
 * user record. The QR payment test also sends a push message as a broadcast to reach the result
 * page.
 */
package com.melvitix.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easyhome.finance.R;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.ui.bindcard.BindCardActivity;
import com.melvitix.iap.ui.bindcard.BindCardResultActivity;
import com.melvitix.iap.ui.loan.LoanDetailActivity;
import com.melvitix.iap.ui.message.MessageCenterActivity;
import com.melvitix.iap.ui.message.message.MessageListActivity;
import com.melvitix.iap.ui.message.notice.NoticeListActivity;
import com.melvitix.iap.ui.qrpay.QRPayActivity;
import com.melvitix.iap.ui.qrpay.QRPayResultActivity;
import com.melvitix.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

public class CardLoanMessageTest extends AppTest {

    @Test
    public void cardIsBoundWithTheSmsCodeAndTheRightTradePassword() throws Exception {
        login("13800000002", "Xyz12345");
        final BindCardActivity page = start(BindCardActivity.class, new Intent());
        EditText card = (EditText) page.findViewById(R.id.et_card_no);
        card.setText("6222020000000777");
        // Losing focus on the card field starts the bank lookup. Robolectric does not move focus,
        // so the listener is called directly.
        card.getOnFocusChangeListener().onFocusChange(card, false);
        waitFor(() -> "示例工商银行".equals(((TextView) page.findViewById(R.id.tv_bank_name)).getText().toString()));
        type(page, R.id.et_phone_no, "13800000002");
        click(page.findViewById(R.id.btn_sms));
        waitFor(() -> server.smsCode("13800000002", "uibs004") != null);
        type(page, R.id.et_sms, server.smsCode("13800000002", "uibs004"));
        // Both entries match, but 111111 is not this user's trade password, so binding must fail
        // with the wrong-trade-password dialog.
        type(page, R.id.et_password, "111111");
        type(page, R.id.et_repassword, "111111");
        ((CheckBox) page.findViewById(R.id.cb_protocol)).setChecked(true);
        click(page.findViewById(R.id.btn_next));
        waitFor(() -> dialogText().contains("交易密码错误"));

        // The retry requests a new SMS code and reads it back before submitting again.
        type(page, R.id.et_password, "654321");
        type(page, R.id.et_repassword, "654321");
        click(page.findViewById(R.id.btn_sms));
        waitFor(() -> server.smsCode("13800000002", "uibs004") != null);
        type(page, R.id.et_sms, server.smsCode("13800000002", "uibs004"));
        click(page.findViewById(R.id.btn_next));
        Activity done = next(page);
        assertEquals(BindCardResultActivity.class, done.getClass());
        assertTrue(SessionManager.getInstance().isCardBound());
        // The server must store the bound card number on the user's record.
        assertEquals("6222020000000777", server.user("13800000002").getString("AcNo"));
    }

    @Test
    public void noticesListAndOneNoticeInFull() throws Exception {
        final NoticeListActivity list = start(NoticeListActivity.class, new Intent());
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_message);
        // Waits for both notices in the adapter and for laid-out rows before it reads any text.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        assertTrue(text(rows).contains("系统维护公告"));
        click(rows.getChildAt(0).findViewById(R.id.ll_message_item));
        Activity detail = next(list);
        // Reads the detail's whole content frame as one "|"-joined string: the title, the date,
        // then the body with its line break.
        assertEquals("系统维护公告|2026-12-01|本行将于12月20日凌晨升级系统。\n期间暂停服务。|",
                text(detail.findViewById(R.id.tv_title).getRootView().findViewById(R.id.fl_content)));
    }

    @Test
    public void messagesNeedLoginThenShowTheUsersMessages() throws Exception {
        MessageCenterActivity center = start(MessageCenterActivity.class, new Intent());
        click(center.findViewById(R.id.ll_message));
        // Opening messages while logged out must start LoginActivity for a result instead of the
        // list.
        Intent toLogin = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        login("13800000001", "Abc12345");
        // After the login, the login result is fed back by hand, which makes the center go on to
        // the message list.
        shadowOf(center).receiveResult(toLogin, Activity.RESULT_OK, new Intent().putExtra("result", true));
        // Skips any other activities started in between until the message list is at the head of
        // the queue.
        while (!(shadowOf(center).peekNextStartedActivity().getComponent().getClassName().equals(MessageListActivity.class.getName()))) {
            shadowOf(center).getNextStartedActivity();
        }
        final MessageListActivity messages = next(center);
        final RecyclerView rows = (RecyclerView) messages.findViewById(R.id.rv_message);
        // Both rows must be laid out, not just counted, before their text is read.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() == 2);
        assertTrue(text(rows), text(rows).contains("您尾号0001的账户消费500.00元"));
        assertTrue(text(rows), text(rows).contains("交易提醒|"));
    }

    @Test
    public void loanDetailQueriesTheStatusAndAnActivatedLoanOpensQrPay() throws Exception {
        login("13800000001", "Abc12345");
        final LoanDetailActivity page = start(LoanDetailActivity.class, new Intent());
        final Button button = (Button) page.findViewById(R.id.btn);
        // The button label changes once the status query returns; the session then holds the state
        // and loan status checked below.
        waitFor(() -> "去用款".equals(button.getText().toString()));
        assertEquals(258, SessionManager.getInstance().getDataState());
        assertEquals("SQZT_JH", SessionManager.getInstance().getLoanInfo().getStatus1());
        click(button);
        // For this loan, the button must open QR payment.
        assertEquals(QRPayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrPayShowsTheServersTokenAndAPushOpensTheResult() throws Exception {
        login("13800000001", "Abc12345");
        final QRPayActivity page = start(QRPayActivity.class, new Intent());
        // The page asks for the trade password in a dialog; the test only puts six digits into its
        // field, and the token must then appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_trade_pwd) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_trade_pwd)).setText("123456");
        final TextView token = (TextView) page.findViewById(R.id.tv_token_id);
        // The 26 displayed characters include spaces; the push below removes them to get the raw
        // token.
        waitFor(() -> token.getText().length() == 26);
        assertNotNull(((ImageView) page.findViewById(R.id.iv_qr)).getDrawable());

        // The payload names the loanPay jump and carries the amount, date, order id and the shown
        // token without spaces.
        JSONObject push = new JSONObject().put("JumpWay", "loanPay").put("Amount", "1288.5").put("TransDate", "2026-12-15")
                .put("OrderId", "O1").put("TokenId", token.getText().toString().replace(" ", ""));
        // The action and category match what the push SDK broadcasts to the app's package, so the
        // app's receiver picks the broadcast up.
        Intent broadcast = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.easyhome.finance")
                .putExtra(JPushInterface.EXTRA_EXTRA, push.toString());
        app.sendBroadcast(broadcast);
        Activity result = next(page);
        assertEquals(QRPayResultActivity.class, result.getClass());
        // The amount 1288.5 must be shown formatted as 1,288.50.
        assertTrue(text(result.findViewById(R.id.tv_amount)).startsWith("1,288.50"));
    }
}
