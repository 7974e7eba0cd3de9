/*
 * Handles items with a FeedUrl value in the same way as the ExtUrl handler, except that it opens
 * the Router's named "FeedUrl" route with the bundle instead of passing the URL itself.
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

public class FeedUrlRouteHandler implements RouteHandler {

    @Override
    public boolean canHandle(JSONObject item) {
        return item.has("FeedUrl");
    }

    @Override
    public void open(Context context, JSONObject item, Bundle bundle) {
        String feedUrl = item.optString("FeedUrl");
        // optString returns an empty string for a missing key, so a blank or absent FeedUrl is
        // logged here and nothing opens.
        if (TextUtils.isEmpty(feedUrl)) {
            Logger.d("错误，FeedUrl字段为空或者值为空");
        } else {
            if (feedUrl.contains("#allauth") && !AppConfig.loggedIn) {
                Intent loginIntent = new Intent(context, LoginActivity.class);
                ActivityLauncher.startActivity((Activity) context, loginIntent);
            } else {
                // The feedUrl string is not forwarded; only what the caller put in bundle reaches
                // the route.
                Router.sharedRouter().open("FeedUrl", bundle);
            }
        }
    }
}
