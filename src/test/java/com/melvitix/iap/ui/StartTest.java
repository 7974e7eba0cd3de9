/*
 * Robolectric tests of app start from SplashActivity: the first run through WelcomeActivity, later
 * runs straight to HomeActivity, storage permission granted through system settings, the
 * damaged-client exit, downloading and handing over an update, failure messages, and a navigator
 * reply with no tabs. launch() grants storage permission and returns the package's launch intent,
 * and nextFrom waits for the splash to start its next activity. Every test calls trustThisBuild or
 * signThisBuild from AppTest before the splash starts; only the damaged-client test uses
 * signThisBuild. server.seed() edits the test server's version, client and navigator replies.
 */
package com.melvitix.iap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.easyhome.finance.R;
import com.melvitix.iap.util.PreferenceUtil;
import com.melvitix.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;

public class StartTest extends AppTest {

    private Intent launch() {
        // The permission is granted up front so the splash does not stop at a permission request.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Intent nextFrom(final SplashActivity splash) throws Exception {
        // Peeks first, so waiting does not consume the intent, and only then takes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsWelcomeThenHome() throws Exception {
        trustThisBuild();
        Intent next = nextFrom(start(SplashActivity.class, launch()));
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        WelcomeActivity welcome = start(WelcomeActivity.class, next);
        ((ViewPager) welcome.findViewById(R.id.vp_welcome)).setCurrentItem(2, false);
        click(find(welcome.findViewById(R.id.vp_welcome), "立即体验"));
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen then shows three tabs.
        assertEquals(3, ((LinearLayout) start(HomeActivity.class, home).findViewById(R.id.ll_tabs)).getChildCount());
    }

    @Test
    public void laterStartGoesStraightHomeWithTheNavigatorTabs() throws Exception {
        trustThisBuild();
        // With isFirstUse set to false, the splash skips the welcome pages.
        PreferenceUtil.putBoolean(app, "isFirstUse", false);
        Intent next = nextFrom(start(SplashActivity.class, launch()));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = start(HomeActivity.class, next);
        // Runs of separators are collapsed so that empty views between tabs do not change the
        // expected tab order.
        assertEquals("首页|贷款|我的|", text(home.findViewById(R.id.ll_tabs)).replaceAll("\\|+", "|"));
        assertEquals("示例银行", ((android.widget.TextView) home.findViewById(R.id.tv_center_title)).getText().toString());
    }

    @Test
    public void storagePermissionGrantedInSettingsStartsTheAppOnce() throws Exception {
        trustThisBuild();
        PreferenceUtil.putBoolean(app, "isFirstUse", false);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // With the rationale flag set, setup ends on a dialog whose settings button starts the
        // app-details screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE", true);
        org.robolectric.android.controller.ActivityController<SplashActivity> page =
                org.robolectric.Robolectric.buildActivity(SplashActivity.class, intent).setup();
        clickDialogButton("去设置");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(page.get()).getNextStartedActivity().getAction());
        // After the permission is granted, the page is resumed twice, and HomeActivity must be
        // started exactly once. Once that start is taken, forty 100 ms idles of the main looper
        // (four simulated seconds, with short real sleeps between) must produce no second start.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        page.pause().resume();
        page.pause().resume(); // the screen goes off and on while the splash shows
        assertEquals(HomeActivity.class.getName(), nextFrom(page.get()).getComponent().getClassName());
        for (int i = 0; i < 40; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void damagedClientEndsTheAppAfterItsMessage() throws Exception {
        signThisBuild();
        start(SplashActivity.class, launch());
        // shadowOfLatestDialog returns a blank view while no dialog is up, so this check stays
        // false instead of throwing until the message appears.
        waitFor(() -> text(shadowOfLatestDialog()).contains("客户端损坏,请重新安装"));
        clickDialogButton("退出");
        waitFor(() -> dialogText().contains("客户端异常"));
        // endsApp, from AppTest, must report that confirming the second dialog ends the app.
        assertTrue(endsApp(() -> clickDialogButton("确定")));
    }

    private static android.view.View shadowOfLatestDialog() {
        // The fallback view is built on the application so that text() always has a view to read.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog == null ? new android.view.View(org.robolectric.RuntimeEnvironment.getApplication()) : dialog.getWindow().getDecorView();
    }

    @Test
    public void newerServerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        trustThisBuild();
        // A newer version "27" in the update reply makes the splash offer an update, and mounted
        // external storage lets the download be written.
        server.seed().getJSONObject("serverUpdate").put("Version", "27");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        final SplashActivity splash = start(SplashActivity.class, launch());
        waitFor(() -> dialogText().contains("新版本已发布"));
        clickDialogButton("立即更新");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed to the installer as a content URI under the app's provider, ending in
        // the versioned file name, and the process is killed afterwards.
        assertTrue(install.getDataString(), install.getDataString().startsWith("content://com.easyhome.finance.provider/")
                && install.getDataString().endsWith("/finance-27.apk"));
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The downloaded file in the download folder must not be writable by others.
        Thread.sleep(500); // chmod runs as its own process
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/finance-27.apk");
        assertFalse(java.nio.file.Files.getPosixFilePermissions(apk.toPath())
                .contains(java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void failedVersionCheckAndFailedDownloadShowTheirMessage() throws Exception {
        trustThisBuild();
        // Removing "client" from the seed makes the version check fail, and the HTTP 500 error is
        // shown in a dialog. The record is put back for the next rounds.
        Object client = server.seed().remove("client");
        start(SplashActivity.class, launch());
        waitFor(() -> dialogText().contains("HTTP 500"));

        server.seed().put("client", client);
        server.seed().getJSONObject("serverUpdate").put("Version", "27");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A directory created at the APK's own path blocks the download from writing its file, so
        // the download error dialog appears.
        new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/finance-27.apk/part").mkdirs();
        start(SplashActivity.class, launch());
        waitFor(() -> dialogText().contains("新版本已发布"));
        clickDialogButton("立即更新");
        waitFor(() -> dialogText().contains("下载发生了错误,请稍后再试"));

        // The third round moves version 27 from the update record to ClientVersionId. The update
        // offer and the download error must both still appear.
        server.seed().getJSONObject("serverUpdate").put("Version", "26");
        server.seed().getJSONObject("client").put("ClientVersionId", "27");
        start(SplashActivity.class, launch());
        waitFor(() -> dialogText().contains("新版本已发布"));
        clickDialogButton("立即更新");
        waitFor(() -> dialogText().contains("下载发生了错误,请稍后再试"));
    }

    @Test
    public void navigatorWithoutTabsKeepsTheSplashWithAToast() throws Exception {
        trustThisBuild();
        // With a navigator reply of code 500 and no tabs, the splash stays put: it shows a toast
        // and starts no next activity.
        server.seed().put("nav", new JSONObject().put("Code", "500").put("Message", "系统繁忙"));
        final SplashActivity splash = start(SplashActivity.class, launch());
        waitFor(() -> "公众号好像还没有配置导航数据喔".equals(toastText()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void scrollingToTheEndOfAHomeTabLoadsTheNextPage() throws Exception {
        trustThisBuild();
        PreferenceUtil.putBoolean(app, "isFirstUse", false);
        // Home is reached through the splash so the navigator tabs are set. After the first page
        // loads, a large scrollBy reaches the end, and exactly one more item must arrive.
        HomeActivity home = start(HomeActivity.class, nextFrom(start(SplashActivity.class, launch())));
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        final int firstPage = list.getAdapter().getItemCount();
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());
    }
}
