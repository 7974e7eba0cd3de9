/*
 * Opens a native screen chosen by the status field of the JSON params: the bind-card screen for
 * "bindcard", otherwise real-name authentication. The screen is started without waiting for a
 * result.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.content.Intent;

import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.iap.ui.bindcard.BindCardActivity;
import com.melvitix.iap.ui.realnameauth.RealNameAuthActivity;
import com.melvitix.iap.util.JsonUtils;

import org.json.JSONObject;

public class CPBindCard extends CSIIPlugin {
    /**
     * 绑卡、实名认证
     */
    public void bindCard(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            Activity activity = entity.getActivity();
            Intent intent;
            JSONObject params = JsonUtils.parseObject(entity.getParams().toString());
            String status = JsonUtils.optString(params, "status");
            // Any other status, including a missing one, falls through to real-name
            // authentication.
            if ("bindcard".equals(status)) {//绑卡
                intent = new Intent(activity, BindCardActivity.class);
            } else {//实名认证
                intent = new Intent(activity, RealNameAuthActivity.class);
            }

            activity.startActivity(intent);
        }
    }


}
