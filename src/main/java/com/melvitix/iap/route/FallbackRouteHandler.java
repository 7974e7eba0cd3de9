/*
 * A catch-all handler that accepts every item and only logs a message saying that no routing field
 * is present, so it opens nothing.
 */
package com.melvitix.iap.route;

import android.content.Context;
import android.os.Bundle;

import com.melvitix.iap.core.RouteHandler;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class FallbackRouteHandler implements RouteHandler {

    @Override
    public boolean canHandle(JSONObject item) {
        // Returns true for any item, including items that another handler would also accept.
        return true;
    }

    @Override
    public void open(Context context, JSONObject item, Bundle bundle) {
        Logger.d("未配置路由,实体类里没有路由数据报文所需字段Url/FeedUrl/ExtUrl/AppUrl,故不执行任何打开动作");
    }
}
