/*
 * Static helpers that pair starting or finishing an activity with its transition, plus a restart
 * that clears the task.
 */
package com.melvitix.iap.util;

import android.app.Activity;
import android.content.Intent;

import com.easyhome.finance.R;

/**
 * Opens and closes pages with the app's slide animation.
 */
public class ActivityLauncher {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // This must follow startActivity or finish to apply to that transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
        // Uses the platform slide animations in the opposite direction, so a closing page moves
        // off to the right.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Starts the intent as a new task in place of the current one, as after a server switch.
     */
    public static void relaunch(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
