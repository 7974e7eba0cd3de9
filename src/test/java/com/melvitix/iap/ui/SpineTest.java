package com.melvitix.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easyhome.finance.R;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.ui.message.message.MessageListActivity;
import com.melvitix.iap.ui.setting.SettingActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.powerenter.PEEditText;
import com.melvitix.testing.AppTest;

import org.junit.Test;

public class SpineTest extends AppTest {

    @Test
    public void loginStateIsOneFlagForAppConfigAndSession() throws Exception {
        login("13800000001", "Abc12345");
        assertTrue(AppConfig.loggedIn);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("张三", SessionManager.getInstance().getUser().getCifName());

        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_logout).performClick();
        clickDialogButton("确定");
        waitFor(() -> !AppConfig.loggedIn);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(null, SessionManager.getInstance().getUser());
    }

    @Test
    public void passwordFieldStatesFollowItsRule() {
        PEEditText field = new PEEditText(app, null);
        field.initialize(PasswordRules.loginPasswordRule("pwd"));
        assertEquals(-1, field.getInputState());
        field.setText("Ab1");
        assertEquals(-2, field.getInputState());
        field.setText("abcdefgh");
        assertEquals(-3, field.getInputState());
        field.setText("Abc12345");
        assertEquals(0, field.getInputState());
        PEEditText again = new PEEditText(app, null);
        again.setText("Abc12345");
        assertEquals(field.getHash(), again.getHash());
        assertFalse(field.getEncryptedValue("1").equals(field.getEncryptedValue("2")));
    }

    @Test
    public void expiredSessionSendsUserToLogin() throws Exception {
        final MessageListActivity list = start(MessageListActivity.class, new Intent());
        waitFor(() -> dialogText().contains("会话已超时"));
        clickDialogButton("确定");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Flag", false));
    }
}
