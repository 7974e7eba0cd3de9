/*
 * Shows or hides the hosting activity's loading mask on request from the page, after
 * PermissionChecker approves the call under this plugin's tag. The activity must implement
 * ActivityInterface, which owns the mask dialog.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;

import com.melvitix.framework.security.access.PermissionChecker;
import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.framework.intf.ActivityInterface;

public class CPMask extends CSIIPlugin {
    private static final String TAG = "CPMask";

    /**
     * 显示Mask
     */
    public void ShowMask(final PluginEntity entity) {
        FrameworkLogger.logDebug(TAG, "ShowMask");

        final Activity activity = entity.getActivity();

        // 判断是否有访问权限
        if (PermissionChecker.checkAccess(TAG, activity)) {
            final ActivityInterface activityInterface = (ActivityInterface) activity;
            // runOnUiThread runs the dialog call at once when already on the UI thread and queues
            // it otherwise, in which case the callback below can be sent before the mask appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityInterface.showMaskDialog();
                }
            });

            if (entity.getCallback() != null)
                entity.getCallback().callback("");
        }
    }

    /**
     * 隐藏Mask
     */
    public void HideMask(final PluginEntity entity) {
        FrameworkLogger.logDebug(TAG, "HideMask");
        final Activity activity = entity.getActivity();

        // 判断是否有访问权限
        if (PermissionChecker.checkAccess(TAG, activity)) {

            final ActivityInterface activityInterface = (ActivityInterface) activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activityInterface.hideMaskDialog();
                }
            });

            // As in ShowMask, the reply does not confirm that the mask is already hidden.
            if (entity.getCallback() != null)
                entity.getCallback().callback("");
        }
    }


}
