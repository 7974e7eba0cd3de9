/*
 * Handles the page's report that the session is no longer valid. After PermissionChecker approves
 * this plugin's simple class name, it wipes the login state held in AppConfig and SessionManager,
 * announces the change on the event bus, and asks the user to log in again.
 */
package com.melvitix.framework.plugins;

import android.content.Intent;
import android.text.TextUtils;

import com.melvitix.framework.security.access.PermissionChecker;
import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.iap.event.UserInfoChangedEvent;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CPLogin extends CSIIPlugin {


    /**
     * 清除登录状态并提示重新登录
     *
     * @param entity params为提示信息
     */
    public void isLogin(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            if (PermissionChecker.checkAccess(this.getClass().getSimpleName(), entity.getActivity())) {
                final IAPRootActivity activity = (IAPRootActivity) entity.getActivity();
                // Both AppConfig and SessionManager are reset so that neither keeps reporting a
                // logged-in user.
                AppConfig.loggedIn = false;
                AppConfig.userInfo = new JSONObject();
                SessionManager.getInstance().setLoggedIn(false);
                SessionManager.getInstance().clearSession();
                // Posted sticky, so a subscriber that registers after this call still receives the
                // event.
                EventBus.getDefault().postSticky(new UserInfoChangedEvent());
                String msg = entity.getParams().toString();
                // An empty params string falls back to the default login-timeout message.
                DialogUtil.showConfirmDialog(activity, TextUtils.isEmpty(msg) ? "登录超时，请重新登录" : msg, "确定",
                        new DialogUtil.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The login screen opens only on confirm, with the Flag extra set
                                // to true.
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("Flag", true);
                                activity.startActivityWithSlide(intent);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

        }

    }
}
