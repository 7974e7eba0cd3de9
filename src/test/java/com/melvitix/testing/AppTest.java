/*
 * Shared setup for the app's Robolectric tests. Before each test it starts a bank server, stores
 * that server's address under IAPUrl, and clears the static session, click and event-bus state an
 * earlier test may have left; after the test it closes the server. Subclasses drive pages with
 * start, type, click and next, read results back with text, toastText and dialogText, and call
 * waitFor wherever a reply comes from the server.
 */
package com.melvitix.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easyhome.finance.R;

import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import bankserver.BankServer;

/**
 * Base of the app's Robolectric tests: a fresh bank server stand-in that the app's "IAPUrl"
 * setting points at, a signed-out session, and helpers that wait for replies on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BankServer server;
    protected Application app;

    /**
     * JUnit runs this before every test, so no server, setting or session carries over from one
     * test to the next.
     */
    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (System.getProperty("showLog") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        server = BankServer.start();
        // Stored before any page starts, so pages started later in the test find this server's
        // address under that key.
        PreferenceUtil.putString(app, "IAPUrl", server.navUrl());
        // Both are static and would otherwise carry a signed-in user over from an earlier test in
        // the same JVM.
        AppConfig.userInfo = null;
        SessionManager.getInstance().clearSession();
        // Zero makes the app's fast-click guard treat the next tap as far apart from any earlier
        // one; click repeats this before every tap.
        Field lastClick = AppUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        // Clearing the default bus makes the next EventBus.getDefault() build a new one, so
        // subscribers registered by an earlier test's pages receive nothing.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Signs the app under test with a release key and tells the server that this build is the
     * release, so the client version check passes.
     */
    protected void trustThisBuild() throws Exception {
        // Order matters: the hashes given to the server are computed only after the signed package
        // info is installed.
        signThisBuild();
        server.trustClient(AppUtil.getApkHash(app), AppUtil.getSignatureHash(app));
    }

    /** Signs the app under test, as an installed app is. */
    protected void signThisBuild() throws Exception {
        // Asks for activities, receivers, providers and metadata, so the info installed back below
        // still carries them along with the new signature.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        info.signatures = new Signature[]{new Signature("72656c656173652d6b6579")};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Runs the step; true when it ended the app (System.exit), which is stopped here. */
    @SuppressWarnings("removal")
    protected static boolean endsApp(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        // While this manager is installed, System.exit throws instead of stopping the JVM, and the
        // empty checkPermission lets every other action through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            step.run();
            return false;
        } catch (SecurityException e) {
            // A SecurityException the step throws for any other reason also ends up here and
            // counts as false.
            return e.getMessage().startsWith("exit");
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Signs in through the login page, as a user does; the session then holds the user. */
    protected void login(String userId, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_user_name, userId);
        type(login, R.id.et_password, password);
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> AppConfig.loggedIn);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Runs the main looper, its clock moving along with real time, until the condition holds
     * (replies arrive from other threads).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Advances the main looper's clock by 20 ms and runs whatever falls due, so posted
            // replies and delayed tasks are handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A real pause lets other threads make progress; each round moves 20 ms on the looper
            // clock and 20 ms of real time, until the ten-second deadline.
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        return controller.get();
    }

    /** The newest toast's text, also for the app's own toast view. */
    protected static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // A toast with its own view is read from that view's visible text views, with the
        // separators that text adds removed; otherwise the toast's plain message is returned.
        return toast.getView() != null ? text(toast.getView()).replace("|", "") : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The newest dialog's text content, all views joined. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    protected static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view drops its whole subtree, so text inside a hidden group is never
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too; a visible label A followed by a button B
            // gives A|B|.
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Types the text into the page's field. */
    protected static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** The page started next from this page, started as the system would start it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(final Activity page) throws Exception {
        // getNextStartedActivity then takes that intent off the queue, so a second call waits for
        // the page started after it.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        return (T) start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps the view; taps are never too quick after one another here (AppUtil.isFastClick). */
    protected static void click(View view) throws Exception {
        Field lastClick = AppUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        view.performClick();
        // Runs the work the tap posted to the main looper before returning, so the caller sees the
        // tap's effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the newest dialog's button that reads the text. */
    protected static void clickDialogButton(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertTrue("no button " + label, button != null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View view, String label) {
        // Matches the whole text, compared character by character so styled text also matches, and
        // only a view that is shown with all its ancestors visible.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
