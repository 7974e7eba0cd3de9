/*
 * Lets the page close its native activity or open the home screen using IAPRootActivity's slide
 * transition.
 */
package com.melvitix.framework.plugins;

import android.content.Intent;

import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.iap.ui.HomeActivity;
import com.melvitix.iap.ui.IAPRootActivity;

/**
 * 本地页面管理
 */
public class CPNativePage extends CSIIPlugin {

    /**
     * 关闭当前Activity
     */
    public void finishPage(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            entity.getActivity().finish();
        }

    }

    /**
     * 返回主页面
     */
    public void toMain(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            // The host must be an IAPRootActivity for startActivityWithSlide; the current activity
            // is not finished here.
            IAPRootActivity activity = (IAPRootActivity) entity.getActivity();
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivityWithSlide(intent);
        }

    }
}
