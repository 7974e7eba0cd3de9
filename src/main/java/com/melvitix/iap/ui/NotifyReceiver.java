/*
 * Resets the app from the notice. It clears the stored server URL, the cached user info and the
 * session, removes the notice, then starts the app's launch activity in a fresh task.
 */
package com.melvitix.iap.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.Constants;
import com.melvitix.iap.util.PreferenceUtil;

/**
 * A tap on the test-server notice: back to the default server, signed out, and the app started
 * again.
 */
public class NotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceUtil.putString(context, Constants.IAP_URL, "");
        AppConfig.userInfo = null;
        SessionManager.getInstance().clearSession();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag and id must match the ones used when the notice was posted, or the notice stays
        // up.
        manager.cancel(context.getPackageName(), 629145);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK drops the
        // pages already open.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launch);
    }
}
