/*
 * Robolectric tests of the enterprise screens for a logged-in enterprise user: home balance and
 * loan status, company info, changing the trade password behind an SMS code, a late SMS reply to a
 * destroyed page, and the two-step trade-password reset. The tests edit the user's record on the
 * test server through server.user(...) and then check either what a screen shows or what the
 * server stored. Stored passwords are always read from server data, not from the UI. Issued SMS
 * codes are looked up with server.smsCode, keyed by phone and a service code such as "uibs007" or
 * "uibs012".
 */
package com.melvitix.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.easyhome.finance.R;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.enterprise.EnterpriseActivity;
import com.melvitix.iap.ui.enterprise.info.EnterpriseInfoActivity;
import com.melvitix.iap.ui.enterprise.setting.modify.ModifyTradePasswordActivity;
import com.melvitix.iap.ui.enterprise.setting.reset.CheckUserInfoActivity;
import com.melvitix.testing.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;

public class EnterpriseTest extends AppTest {

    /**
     * Reads a TextView's text by id. It throws ClassCastException if that id belongs to another
     * view type, and NullPointerException if the page has no such view.
     */
    private static String shown(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void enterpriseHomeShowsBalanceAndLoanLinesAndReloadsByEventType() throws Exception {
        login("13900000001", "Ent12345");
        // Clears sticky events so that a RefreshEvent left over from an earlier test cannot reload
        // the page before its first load is checked.
        EventBus.getDefault().removeAllStickyEvents();
        final EnterpriseActivity page = start(EnterpriseActivity.class, new Intent());
        waitFor(() -> "1200000.50元".equals(shown(page, R.id.tv_capital_amount)));
        waitFor(() -> "300000.00".equals(shown(page, R.id.tv_turnover_loan_amount)));
        assertEquals("示例家居有限公司", shown(page, R.id.tv_enterprise_name));

        // The server record is changed in place: the balance and the loan fields. Nothing on
        // screen changes until a matching RefreshEvent is posted.
        JSONObject enterprise = server.user("13900000001").getJSONObject("enterprise");
        enterprise.put("acblnc", "99.00");
        enterprise.getJSONObject("waterLoan").put("creditLimit_status", "F").put("status", "SQZT_SQ").put("operFlag", "N")
                .put("validAmt", "0.00");
        // A "waterLoan" event reloads only the loan line, which switches to the activation-request
        // status while the balance still shows the old value. A later "amount" event then reloads
        // the balance to "99.00元".
        EventBus.getDefault().post(new RefreshEvent("waterLoan"));
        waitFor(() -> "激活申请".equals(shown(page, R.id.tv_turnover_loan_status)));
        assertEquals("1200000.50元", shown(page, R.id.tv_capital_amount));
        EventBus.getDefault().post(new RefreshEvent("amount"));
        waitFor(() -> "99.00元".equals(shown(page, R.id.tv_capital_amount)));
    }

    @Test
    public void enterpriseInfoShowsTheCompanyAndItsLegalPerson() throws Exception {
        login("13900000001", "Ent12345");
        final EnterpriseInfoActivity page = start(EnterpriseInfoActivity.class, new Intent());
        waitFor(() -> "示例家居有限公司".equals(shown(page, R.id.tv_enterprise_name)));
        assertEquals("普通企业", shown(page, R.id.tv_enterprise_type));
        assertEquals("91110000000000001X", shown(page, R.id.tv_social_credit_code));
        // The phone is shown masked, keeping the first three and last four digits.
        assertEquals("139****0001", shown(page, R.id.tv_phone_no));
    }

    @Test
    public void tradePasswordIsChangedOnlyWithTheIssuedSmsCode() throws Exception {
        login("13900000001", "Ent12345");
        ModifyTradePasswordActivity page = start(ModifyTradePasswordActivity.class, new Intent());
        // A code is requested first. The wait ends once the server has recorded a code for service
        // "uibs007".
        click(page.findViewById(R.id.btn_sms));
        waitFor(() -> server.smsCode("13900000001", "uibs007") != null);
        type(page, R.id.et_password, "112233");
        type(page, R.id.et_new_password, "445566");
        type(page, R.id.et_repassword, "445566");
        String issued = server.smsCode("13900000001", "uibs007");
        // Picks a wrong code that is sure to differ from the issued one: "111111" when the issued
        // code is "000000", otherwise "000000".
        type(page, R.id.et_sms, issued.equals("000000") ? "111111" : "000000");
        click(page.findViewById(R.id.btn_confirm));
        // The rejected code must leave the stored trade password at its old value.
        waitFor(() -> dialogText().contains("短信验证码错误"));
        assertEquals("112233", server.user("13900000001").getString("TradePassword"));

        // Retyping the issued code on the same page must then succeed. After the confirm leads on
        // to the next screen, the server holds the new password.
        type(page, R.id.et_sms, issued);
        click(page.findViewById(R.id.btn_confirm));
        next(page);
        assertEquals("445566", server.user("13900000001").getString("TradePassword"));
    }

    @Test
    public void smsReplyAfterThePageIsClosedIsIgnored() throws Exception {
        login("13900000001", "Ent12345");
        // The activity is built by hand so its lifecycle can be driven to destroyed while the SMS
        // request is still outstanding.
        org.robolectric.android.controller.ActivityController<ModifyTradePasswordActivity> page =
                org.robolectric.Robolectric.buildActivity(ModifyTradePasswordActivity.class, new Intent()).setup();
        page.get().findViewById(R.id.btn_sms).performClick();
        page.pause().stop().destroy();
        waitFor(() -> server.smsCode("13900000001", "uibs007") != null);
        // There is no assertion here: the test passes as long as the reply, arriving after
        // destroy, is handled without throwing.
        Thread.sleep(300); // the reply reaches the main thread
        waitFor(() -> true);
    }

    @Test
    public void tradePasswordIsResetThroughBothSteps() throws Exception {
        login("13900000001", "Ent12345");
        // Step one submits name, ID number and card number together with the SMS code for service
        // "uibs012". Its next button leads to the page where the new password is set.
        CheckUserInfoActivity check = start(CheckUserInfoActivity.class, new Intent());
        type(check, R.id.et_name, "李四");
        type(check, R.id.et_id_no, "110101198505051234");
        type(check, R.id.et_card_no, "6228480000000001");
        click(check.findViewById(R.id.btn_sms));
        waitFor(() -> server.smsCode("13900000001", "uibs012") != null);
        type(check, R.id.et_sms, server.smsCode("13900000001", "uibs012"));
        click(check.findViewById(R.id.btn_next));
        Activity reset = next(check);
        type(reset, R.id.et_new_password, "778899");
        type(reset, R.id.et_repassword, "778899");
        click(reset.findViewById(R.id.btn_confirm));
        Activity done = next(reset);
        // The final screen's title shows that the reset finished, and the server must now hold
        // "778899".
        assertEquals("交易密码重置", shown(done, R.id.tv_center_title));
        assertEquals("778899", server.user("13900000001").getString("TradePassword"));
        // The back icon on the step-two page must still finish that page after the flow has moved
        // past it.
        click(reset.findViewById(R.id.iv_left));
        assertTrue(reset.isFinishing());
    }
}
