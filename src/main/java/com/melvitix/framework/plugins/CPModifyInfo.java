/*
 * Replaces the stored user profile with the JSON string the page sends, keeping it both as a
 * JSONObject in AppConfig and as a UserBean in SessionManager.
 */
package com.melvitix.framework.plugins;

import android.text.TextUtils;

import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.JsonUtils;
import com.google.gson.Gson;

public class CPModifyInfo extends CSIIPlugin {
    public void modifyInfo(final PluginEntity entity) {
        // The cast needs params to be a String; a null or empty value leaves both stores
        // unchanged.
        String params = (String) entity.getParams();
        if (!TextUtils.isEmpty(params)) {
            AppConfig.userInfo = JsonUtils.parseObject(params);
            UserBean user = new Gson().fromJson(params, UserBean.class);
            SessionManager.getInstance().setUser(user);
        }
    }
}
