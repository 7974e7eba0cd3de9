package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

/**
 * Plain stand-in for the push SDK (a push service, not served by any registry and not rebuilt
 * here). No push service runs, so the device has no registration ID and an alias cannot be set;
 * the extra keys name the fields of a push broadcast, which a sender puts and the app reads.
 */
public class JPushInterface {

    public static final String EXTRA_NOTIFICATION_TITLE = "EXTRA_NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "EXTRA_ALERT";
    public static final String EXTRA_EXTRA = "EXTRA_EXTRA";
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /** No push service registered this device, so there is no ID. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Answers that the alias was not set: no push service is connected. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(-1, alias, Collections.<String>emptySet());
        }
    }
}
