/*
 * A process-wide singleton that maps a route name to an Activity class and starts it. It holds the
 * launching Context only weakly, so it never keeps a closed page alive. RouterControl.getInstance
 * sets that context, and every open call uses whichever context was set last. Activities start
 * through ActivityLauncher; other contexts start them in a new task.
 */
package com.melvitix.iap.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvitix.iap.ui.InfoActivity;
import com.melvitix.iap.ui.PDFDecodeActivity;
import com.melvitix.iap.ui.SplashActivity;
import com.melvitix.iap.ui.WebActivity;
import com.melvitix.iap.util.ActivityLauncher;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;

/**
 * Opens a page by route name from the page that RouterControl last routed from: "Url" and
 * "AppUrl" the web container, "pdf" the PDF viewer, "FeedUrl" a feed page, "flash" the splash.
 */
public class Router {

    private static final Router INSTANCE = new Router();

    /**
     * Starts empty, so context() returns null until setContext has run, and again once the page
     * has been collected.
     */
    private WeakReference<Context> current = new WeakReference<>(null);

    public static Router sharedRouter() {
        return INSTANCE;
    }

    void setContext(Context context) {
        current = new WeakReference<>(context);
    }

    public void open(String route, Bundle extras) {
        Class<?> page;
        // Names match exactly and case-sensitively. The constant is on the left, so a null route
        // falls through to the else branch.
        if ("Url".equals(route) || "AppUrl".equals(route)) {
            page = WebActivity.class;
        } else if ("pdf".equals(route)) {
            page = PDFDecodeActivity.class;
        } else if ("FeedUrl".equals(route)) {
            page = InfoActivity.class;
        } else if ("flash".equals(route)) {
            page = SplashActivity.class;
        } else {
            Logger.d("没有名为 " + route + " 的页面");
            return;
        }
        Context context = context();
        Intent intent = new Intent(context, page);
        // Extras are optional, and a null Bundle adds nothing to the intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent);
    }

    /** Opens the URL in the browser. */
    public void openExternal(String url, Bundle extras) {
        // ACTION_VIEW lets the system choose the app for the URL. The same context and start rules
        // as open apply.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context(), intent);
    }

    public void openExternal(String url) {
        openExternal(url, null);
    }

    private Context context() {
        return current.get();
    }

    private static void start(Context context, Intent intent) {
        if (context instanceof Activity) {
            ActivityLauncher.startActivity((Activity) context, intent);
        } else {
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK because there is no task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
