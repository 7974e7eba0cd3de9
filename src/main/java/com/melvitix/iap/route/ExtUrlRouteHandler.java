/*
 * Handles items with an ExtUrl value. An empty value is logged and ignored, a value containing
 * #allauth sends a logged-out user to LoginActivity, and any other value goes to the Router's
 * external opener together with the caller's bundle.
 */
package com.melvitix.iap.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvitix.iap.core.RouteHandler;
import com.melvitix.iap.core.Router;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppConfig;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class ExtUrlRouteHandler implements RouteHandler {

    @Override
    public boolean canHandle(JSONObject item) {
        return item.has("ExtUrl");
    }

    @Override
    public void open(Context context, JSONObject item, Bundle bundle) {
        String extUrl = item.optString("ExtUrl");
        if (TextUtils.isEmpty(extUrl)) {
            Logger.d("错误，ExtUrl字段为空或者值为空");
        } else {
            // contains matches the marker anywhere in the string. The cast requires context to be
            // an Activity.
            if (extUrl.contains("#allauth") && !AppConfig.loggedIn) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                ActivityLauncher.startActivity((Activity) context, loginIntent);
            } else {
                // The raw extUrl, including any marker, is what gets passed on.
                Router.sharedRouter().openExternal(extUrl, bundle);
            }
        }
    }
}
