/*
 * Checks a server reply and decides whether the calling screen may go on. The reply is turned to
 * text, parsed as JSON and its _RejCode read. "000000" returns true. "888888" clears the login
 * state in AppConfig and SessionManager, announces the change and asks the user to log in again.
 * Any other code shows the jsonError text in an alert, and every path except success returns
 * false.
 */
package com.melvitix.iap.util;

import android.content.Intent;

import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ResponseChecker {

    /**
     * 处理服务器响应
     * @param response
     */
    public static boolean handleResponse(IAPRootActivity activity  ,Object response) {
        // A null reply gets no dialog, only a log line.
        if (response == null) {
            Logger.d("response == null");
            return false;
        }

        JSONObject jsonObject = JsonUtils.parseObject(response.toString());
        //正常
        if ("000000".equals(JsonUtils.optString(jsonObject, "_RejCode"))) {
            return true;
        }
        //需重新登录
        else if("888888".equals(JsonUtils.optString(jsonObject, "_RejCode"))){
            AppConfig.loggedIn = false;
            AppConfig.userInfo = new JSONObject();
            SessionManager.getInstance().clearSession();
            SessionManager.getInstance().setLoggedIn(false);
            // Posted sticky so a subscriber that registers after this call still receives the
            // latest RefreshEvent.
            EventBus.getDefault().postSticky(new RefreshEvent());
            DialogUtil.showConfirmDialog(
                    activity,
                    JsonUtils.optString(jsonObject, "jsonError"),
                    "确定",  new DialogUtil.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Runs only when the user confirms; cancelling leaves the user on the
                            // current screen, already logged out.
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("Flag", true);
                            activity.startActivityWithSlide(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else if(!"000000".equals(JsonUtils.optString(jsonObject, "_RejCode"))){
            DialogUtil.showAlert(activity,JsonUtils.optString(jsonObject, "jsonError"));
        }

        return false;
    }

}
