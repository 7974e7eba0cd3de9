/*
 * Grants access by host type only: pluginName is never consulted, any Activity implementing
 * ActivityInterface passes, and null or other activities fail.
 */
package com.melvitix.framework.security.access;

import android.app.Activity;

import com.melvitix.framework.intf.ActivityInterface;

/**
 * Whether a plugin may act on its page: the page must be one of the app's own, which offer the
 * mask and results that plugins use.
 */
public class PermissionChecker {

    public static boolean checkAccess(String pluginName, Activity activity) {
        return activity instanceof ActivityInterface;
    }
}
