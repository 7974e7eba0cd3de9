/*
 * Drives the app from launch to its home screen against a fresh bank server. After trusting the
 * build, it starts the launcher's page, then waits for each page to start the next one and builds
 * that page from the started intent, paging through the welcome screen on the way. On the home
 * page it waits for the list to fill and prints what the page shows. Nothing is asserted, so only
 * a timed-out wait or a failed lookup fails the run.
 */
package com.melvitix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.easyhome.finance.R;
import com.melvitix.iap.ui.HomeActivity;
import com.melvitix.iap.ui.SplashActivity;
import com.melvitix.iap.ui.WelcomeActivity;
import com.melvitix.testing.AppTest;

import org.junit.Test;

/**
 * The start harness (not one of the tests): starts the bank server stand-in, points the app at it,
 * launches SplashActivity as the launcher does, follows the app to the home screen and prints what
 * that screen shows. Run: mvn -B -ntp test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void startToHome() throws Exception {
        trustThisBuild();
        // Robolectric answers this permission as not granted until it is granted here.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        System.out.println("bank server: " + server.url() + "  (IAPUrl = " + server.navUrl() + ")");
        Activity page = start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (!(page instanceof HomeActivity)) {
            System.out.println("on " + page.getClass().getSimpleName());
            if (page instanceof WelcomeActivity) {
                ViewPager pager = (ViewPager) page.findViewById(R.id.vp_welcome);
                // Jumps without animation to the third welcome page, because find only matches a
                // view that is shown.
                pager.setCurrentItem(2, false);
                find(pager, "立即体验").performClick();
            }
            final Activity current = page;
            waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            page = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        final HomeActivity home = (HomeActivity) page;
        final RecyclerView list = (RecyclerView) ((FrameLayout) home.findViewById(R.id.fl_pages)).findViewById(R.id.recyclerview);
        // The loop below prints rows 0 to count minus 2 (for five items, rows 0 to 3), so the wait
        // needs more than one item.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        System.out.println("home screen");
        System.out.println("  title: " + text(home.getTitleBar()));
        System.out.println("  tabs:  " + text(home.findViewById(R.id.ll_tabs)));
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  row " + i + " " + holder.getClass().getSimpleName() + ": " + text(holder.itemView));
        }
    }
}
