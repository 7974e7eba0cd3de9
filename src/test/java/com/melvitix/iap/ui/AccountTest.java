/*
 * Robolectric tests of the account flows against the local test server: login with a captcha,
 * remembering the login id, resetting and changing the login and trade passwords, changing the
 * phone number, uploading property images and real-name verification. Each test types into the
 * real fields, clicks, and follows the chain of started activities with next(). It checks both
 * what the screens show and what the server recorded through user, smsCode, lastCaptcha and
 * uploads. Server replies are asynchronous, so each assertion that depends on one waits with
 * waitFor first.
 */
package com.melvitix.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easyhome.finance.R;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.ui.realnameauth.RealNameAuthActivity;
import com.melvitix.iap.ui.setting.SettingActivity;
import com.melvitix.iap.ui.setting.loginpassword.modify.ModifyLoginPasswordActivity;
import com.melvitix.iap.ui.setting.loginpassword.reset.CheckSmsActivity;
import com.melvitix.iap.ui.setting.modifyphone.ModifyPhoneActivity;
import com.melvitix.iap.ui.setting.tradepassword.modify.ModifyTradePasswordActivity;
import com.melvitix.iap.ui.setting.tradepassword.reset.CheckUserInfoActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.testing.AppTest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class AccountTest extends AppTest {

    /**
     * Reads the result page's message; the flows below check their success text through it.
     */
    private static String result(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void loginWithTheRightPasswordAndRefusedWithAWrongOne() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_user_name, "13800000001");
        type(login, R.id.et_password, "Abc99999");
        click(login.findViewById(R.id.btn_login));
        final View captchaRow = login.findViewById(R.id.ll_verification);
        // A wrong password makes the captcha row appear and the server issue a captcha, which the
        // second attempt needs.
        waitFor(() -> captchaRow.getVisibility() == View.VISIBLE && server.lastCaptcha() != null);
        assertFalse(AppConfig.loggedIn);

        type(login, R.id.et_password, "Abc12345");
        // The captcha is read back from the test server and sent along with the right password.
        type(login, R.id.et_verification, server.lastCaptcha());
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> AppConfig.loggedIn);
        assertEquals("13800000001", SessionManager.getInstance().getUser().getUserId());
        // A successful login must also close the login page.
        assertTrue(login.isFinishing());
    }

    @Test
    public void untickedRememberBoxForgetsTheStoredId() throws Exception {
        // Seeds the stored id so the page opens prefilled; clicking the check-box row then unticks
        // it.
        com.melvitix.iap.util.PreferenceUtil.putString(app, LoginActivity.LOGIN_ID_KEY, "13800000001");
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.et_user_name)).getText().toString());
        click(login.findViewById(R.id.ll_check_box));
        type(login, R.id.et_password, "Abc12345");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> AppConfig.loggedIn);
        LoginActivity again = start(LoginActivity.class, new Intent());
        // With the box unticked, the id is forgotten, so the next login page opens with an empty
        // field.
        assertEquals("", ((TextView) again.findViewById(R.id.et_user_name)).getText().toString());
    }

    @Test
    public void forgottenLoginPasswordIsResetWithTheSmsCode() throws Exception {
        final CheckSmsActivity check = start(CheckSmsActivity.class, new Intent());
        // The page fetches a captcha when it opens, so the test waits until the server has issued
        // one.
        waitFor(() -> server.lastCaptcha() != null);
        type(check, R.id.et_phone_num, "13800000001");
        type(check, R.id.et_verification, server.lastCaptcha());
        click(check.findViewById(R.id.btn_next));
        Activity reset = next(check);
        click(reset.findViewById(R.id.btn_sms));
        // SMS codes are read back from the server by phone number and purpose.
        waitFor(() -> server.smsCode("13800000001", "uibs002") != null);
        type(reset, R.id.et_new_password, "New12345");
        type(reset, R.id.et_repassword, "New12345");
        // Picks a code that is sure to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000. This makes the first confirm always fail.
        type(reset, R.id.et_sms, "000000".equals(server.smsCode("13800000001", "uibs002")) ? "111111" : "000000");
        click(reset.findViewById(R.id.btn_confirm));
        waitFor(() -> dialogText().contains("短信验证码错误"));

        // Retrying on the same page with the real code succeeds. Logging in with the new password
        // then proves the server stored it.
        type(reset, R.id.et_sms, server.smsCode("13800000001", "uibs002"));
        click(reset.findViewById(R.id.btn_confirm));
        assertEquals("密码重置成功", result(next(reset)));
        login("13800000001", "New12345");
    }

    @Test
    public void loginPasswordIsChangedAndTheConfirmationMustMatch() throws Exception {
        login("13800000001", "Abc12345");
        final ModifyLoginPasswordActivity page = start(ModifyLoginPasswordActivity.class, new Intent());
        type(page, R.id.et_password, "Abc12345");
        type(page, R.id.et_new_password, "Def12345");
        type(page, R.id.et_repassword, "Def12346");
        click(page.findViewById(R.id.btn_confirm));
        // dialogText joins the message and its button label with "|". The first confirm must be
        // refused with a dialog, and only the matching retry goes through.
        assertEquals("\u4e24\u6b21\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4|确定|", dialogText());
        type(page, R.id.et_repassword, "Def12345");
        click(page.findViewById(R.id.btn_confirm));
        assertEquals("登录密码修改成功", result(next(page)));
        // The test server's record holds the password as text, so it can be compared directly.
        assertEquals("Def12345", server.user("13800000001").getString("LoginPassword"));
    }

    @Test
    public void tradePasswordIsChangedAndReset() throws Exception {
        login("13800000001", "Abc12345");
        ModifyTradePasswordActivity modify = start(ModifyTradePasswordActivity.class, new Intent());
        type(modify, R.id.et_password, "123456");
        type(modify, R.id.et_new_password, "222222");
        type(modify, R.id.et_repassword, "222222");
        click(modify.findViewById(R.id.btn_confirm));
        // Waits for the result page; its return value is not needed.
        next(modify);
        assertEquals("222222", server.user("13800000001").getString("TradePassword"));

        CheckUserInfoActivity check = start(CheckUserInfoActivity.class, new Intent());
        // The reset path verifies the user by name, ID number and card number before it offers the
        // new-password fields.
        type(check, R.id.et_name, "张三");
        type(check, R.id.et_id_no, "110101199001011234");
        type(check, R.id.et_card_no, "6222020000000001");
        click(check.findViewById(R.id.btn_next));
        Activity reset = next(check);
        type(reset, R.id.et_new_password, "333333");
        type(reset, R.id.et_repassword, "333333");
        click(reset.findViewById(R.id.btn_confirm));
        next(reset);
        assertEquals("333333", server.user("13800000001").getString("TradePassword"));
        // Clicking the back arrow on the result page must close it.
        click(reset.findViewById(R.id.iv_left));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void phoneNumberIsChangedWithTheSmsCodeAndTradePassword() throws Exception {
        login("13800000001", "Abc12345");
        ModifyPhoneActivity page = start(ModifyPhoneActivity.class, new Intent());
        // The code goes to the new number, so it is read back under 13700000009.
        type(page, R.id.et_phone_no, "13700000009");
        click(page.findViewById(R.id.btn_sms));
        waitFor(() -> server.smsCode("13700000009", "uibs003") != null);
        type(page, R.id.et_sms, server.smsCode("13700000009", "uibs003"));
        // The trade password is part of the change request.
        type(page, R.id.et_password, "123456");
        click(page.findViewById(R.id.btn_next));
        Activity done = next(page);
        assertEquals("手机号修改", ((TextView) done.findViewById(R.id.tv_center_title)).getText().toString());
        // The new number must reach the session, the cached user-info JSON and the server's
        // record, which is now looked up by the new number.
        assertEquals("13700000009", SessionManager.getInstance().getUser().getMobile());
        assertEquals("13700000009", AppConfig.userInfo.getString("Mobile"));
        assertEquals("13700000009", server.user("13700000009").getString("Mobile"));
    }

    @Test
    public void propertyCertificateIsCheckedThenTwoImagesUploaded() throws Exception {
        // Two small files in the public pictures folder give the image picker something to list;
        // their bytes do not need to form a real image.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            FileOutputStream out = new FileOutputStream(new File(pictures, name));
            out.write(new byte[]{1, 2, 3});
            out.close();
        }
        login("13800000001", "Abc12345");
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings.findViewById(R.id.ll_property));
        ImageUploadActivity upload = next(settings);
        shadowOf(settings).getNextStartedActivityForResult();
        // Clicks the parent of the first image cell, which opens the picker for a result.
        click((View) upload.findViewById(R.id.recyclerView).findViewById(R.id.iv_img).getParent());
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        ImageGridActivity grid = start(ImageGridActivity.class, pick);
        ListView list = findList(grid.getWindow().getDecorView());
        // Ticks the first two listed images, then confirms with the picker's done button.
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        click(find(grid.getWindow().getDecorView(), "完成"));
        // Robolectric does not pass results between activities, so the picker's result is
        // delivered to the upload page by hand.
        shadowOf(upload).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        click(upload.findViewById(R.id.btn_submit));
        waitFor(() -> upload.isFinishing());
        // The images are stored under the suffixed types GRFCZ_1 and GRFCZ_2. The total must be 2,
        // however the images are split between them.
        assertEquals(2, server.uploads("13800000001", "GRFCZ_1").size() + server.uploads("13800000001", "GRFCZ_2").size());
        click(settings.findViewById(R.id.ll_property));
        // A second visit must be refused, now that the server holds the uploads.
        waitFor(() -> dialogText().contains("您已上传过房产证"));
    }

    @Test
    public void imageUploadWithoutACountTakesOneImage() throws Exception {
        // The params have no count field, so the grid must start with exactly one image slot.
        Intent intent = new Intent().putExtra("params", "{\"Title\":\"房产证\",\"ImgType\":\"GRFCZ\",\"CifType\":\"P\"}");
        ImageUploadActivity upload = start(ImageUploadActivity.class, intent);
        assertEquals(1, ((android.support.v7.widget.RecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Searches the view tree depth-first and returns the first ListView, or null when there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void realNameIsVerifiedForAnUnverifiedUser() throws Exception {
        login("13800000002", "Xyz12345");
        assertFalse(SessionManager.getInstance().isRealNameVerified());
        RealNameAuthActivity page = start(RealNameAuthActivity.class, new Intent());
        type(page, R.id.et_name, "王五");
        click(page.findViewById(R.id.btn_confirm));
        // Confirming with only the name filled in must show the missing-ID dialog.
        assertEquals("\u8eab\u4efd\u8bc1\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a|确定|", dialogText());
        type(page, R.id.et_id_no, "110101199202021234");
        click(page.findViewById(R.id.btn_confirm));
        waitFor(() -> page.isFinishing());
        assertTrue(SessionManager.getInstance().isRealNameVerified());
        // The server must record the verified name on the user.
        assertEquals("王五", server.user("13800000002").getString("CifName"));
    }
}
