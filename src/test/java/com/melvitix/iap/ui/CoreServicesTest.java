/*
 * Robolectric tests of app-wide services: the shared login state, the password field's rule states
 * and hashing, the session-timeout route back to login, closing the progress dialog on unusable
 * replies, and loading a certificate into both HTTP clients. Each test drives screens through
 * helpers inherited from AppTest (login, start, waitFor, clickDialogButton, dialogText, toastText)
 * against the test server held in `server`. SessionManager, SslManager and OkHttpClientManager are
 * singletons, so what one step sets is what the next assert reads.
 */
package com.melvitix.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.easyhome.finance.R;
import com.melvitix.framework.view.LoadingDialog;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.ui.message.message.MessageListActivity;
import com.melvitix.iap.ui.setting.SettingActivity;
import com.melvitix.iap.ui.support.HelpCenterActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.PasswordRules;
import com.melvitix.iap.util.RequestHelper;
import com.melvitix.iap.util.SslManager;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.melvitix.powerenter.PEEditText;
import com.melvitix.testing.AppTest;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

public class CoreServicesTest extends AppTest {

    @Test
    public void loginStateIsOneFlagForAppConfigAndSession() throws Exception {
        // After the inherited login, the static flag and the session singleton must agree, and the
        // session must hold the user record the test server sent back.
        login("13800000001", "Abc12345");
        assertTrue(AppConfig.loggedIn);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("张三", SessionManager.getInstance().getUser().getCifName());

        // Logout goes through the settings button and its confirmation dialog, so the state is
        // cleared along the same path a user takes.
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_logout).performClick();
        clickDialogButton("确定");
        // The wait is on the static flag because logout may complete later. Once the flag flips,
        // the session must also report logged out and hold no user, so the two never disagree.
        waitFor(() -> !AppConfig.loggedIn);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertEquals(null, SessionManager.getInstance().getUser());
    }

    @Test
    public void passwordFieldStatesFollowItsRule() {
        // Built with a null attribute set, so the field gets its rules only from initialize.
        PEEditText field = new PEEditText(app, null);
        field.initialize(PasswordRules.loginPasswordRule("pwd"));
        // The asserts pin each state the login rule reports: -1 with nothing typed, -2 for the
        // three-character "Ab1", -3 for eight lowercase letters, and 0 for "Abc12345", which mixes
        // letter case and digits.
        assertEquals(-1, field.getInputState());
        field.setText("Ab1");
        assertEquals(-2, field.getInputState());
        field.setText("abcdefgh");
        assertEquals(-3, field.getInputState());
        field.setText("Abc12345");
        assertEquals(0, field.getInputState());
        // A second field that never had initialize called must hash the same text to the same
        // value. The encrypted value, by contrast, must change with the argument passed to
        // getEncryptedValue.
        PEEditText again = new PEEditText(app, null);
        again.setText("Abc12345");
        assertEquals(field.getHash(), again.getHash());
        assertFalse(field.getEncryptedValue("1").equals(field.getEncryptedValue("2")));
    }

    @Test
    public void expiredSessionSendsUserToLogin() throws Exception {
        // The message list is started without logging in, so the server's reply is expected to
        // produce the timeout dialog; confirming it starts LoginActivity.
        final MessageListActivity list = start(MessageListActivity.class, new Intent());
        waitFor(() -> dialogText().contains("会话已超时"));
        clickDialogButton("确定");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent must also carry the boolean "Flag" extra set to true.
        assertTrue(next.getBooleanExtra("Flag", false));
    }

    @Test
    public void replyWithoutACodeOrNotJsonClosesTheProgressDialog() throws Exception {
        HelpCenterActivity page = start(HelpCenterActivity.class, new Intent());
        // Two bad replies are tried: the navigator URL, whose body has no code field, and a static
        // HTML page, which is not JSON at all. Both must dismiss the dialog handed to
        // requestWithDialog and toast the generic error text.
        for (String url : new String[]{server.navUrl(), server.url() + "/h5/detail.html"}) {
            // A fresh dialog is shown each round, so the isShowing wait cannot pass on a dialog
            // the previous round already closed.
            final LoadingDialog progress = LoadingDialog.create(page, 60000, null);
            progress.show();
            RequestHelper.requestWithDialog(page, url, 0, new HashMap<String, String>(), null, null, progress);
            waitFor(() -> !progress.isShowing());
            assertEquals("未知错误", toastText());
        }
    }

    /**
     * PEM text of a single certificate; the test only loads it and never inspects its fields.
     */
    private static final String CERTIFICATE = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBfTCCASOgAwIBAgIUXlwTYdsEXtUcZaMQS9qC0FdXyo8wCgYIKoZIzj0EAwIw\n"
            + "FDESMBAGA1UEAwwJMTI3LjAuMC4xMB4XDTI2MTIxNjAyMDkwNloXDTM2MTIxMzAy\n"
            + "MDkwNlowFDESMBAGA1UEAwwJMTI3LjAuMC4xMFkwEwYHKoZIzj0CAQYIKoZIzj0D\n"
            + "AQcDQgAEtILL3XzE7NIva2nlgo4oAerfSPajvLecGccKUy0ZkYQM0wRzgZVfDlF1\n"
            + "hj168ZMKvdII7GRHVBb20w9nGCz7ZqNTMFEwHQYDVR0OBBYEFAQ++Yc6KfpEDcfa\n"
            + "vg4dGS8EHPxgMB8GA1UdIwQYMBaAFAQ++Yc6KfpEDcfavg4dGS8EHPxgMA8GA1Ud\n"
            + "EwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIgEkMWkJSjQAXRPjOJwoF8HH42\n"
            + "j5wU7jhgBa752lb48soCIQDZvwid6cmvE/kL2E78rTV/Ol26oxdxSpj/KBWOzn7w\n"
            + "dA==\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void serverCertificateReachesBothHttpClients() throws Exception {
        // A single setCertificates call on SslManager must also reach the shared
        // OkHttpClientManager client, so both clients report an SSL socket factory afterwards.
        SslManager.getInstance().setCertificates(new ByteArrayInputStream(CERTIFICATE.getBytes("UTF-8")));
        assertTrue(SslManager.getInstance().getOkHttpClient().getSslSocketFactory() != null);
        assertTrue(OkHttpClientManager.getInstance().getClient().getSslSocketFactory() != null);
    }
}
