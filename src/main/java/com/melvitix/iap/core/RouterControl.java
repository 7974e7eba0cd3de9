/*
 * Decides how a tapped item opens. A bean is serialized with Gson and the item JSON is parsed. The
 * handlers are then asked in list order, and the first to accept opens the page with a Bundle
 * holding the raw item text and the caller's params. getInstance also points the shared Router at
 * the given context, so the routing page should call it before dispatching.
 */
package com.melvitix.iap.core;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.melvitix.iap.route.AppUrlRouteHandler;
import com.melvitix.iap.route.ExtUrlRouteHandler;
import com.melvitix.iap.route.FallbackRouteHandler;
import com.melvitix.iap.route.FeedUrlRouteHandler;
import com.melvitix.iap.route.UrlActionHandler;
import com.melvitix.iap.util.Constants;
import com.melvitix.iap.util.JsonUtils;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Turns a tapped item into a route: the first handler that accepts the item opens it, with the
 * item as "RouterData" and the caller's parameters as "Params".
 */
public class RouterControl {

    private static final RouterControl INSTANCE = new RouterControl();

    /**
     * Order settles ties: an item that several handlers accept goes to the earliest one. The last
     * entry is the fallback, and handlerFor and canDispatch both find it by its position.
     */
    private final List<RouteHandler> handlers = Arrays.<RouteHandler>asList(new AppUrlRouteHandler(),
            new ExtUrlRouteHandler(), new FeedUrlRouteHandler(), new UrlActionHandler(), new FallbackRouteHandler());

    /** The context is where routed pages open from. */
    public static RouterControl getInstance(Context context) {
        Router.sharedRouter().setContext(context);
        return INSTANCE;
    }

    /** Routes a bean by its route fields (those it has). */
    public void route(Context context, Object bean) {
        // Gson leaves out null fields by default, so route keys the bean never received do not
        // appear in the item JSON. route passes no params.
        dispatch(context, new Gson().toJson(bean), null);
    }

    /** Whether a handler other than the fallback opens this item. */
    public boolean canDispatch(String itemJson) {
        // The check compares by identity with the last list entry, so moving the fallback
        // elsewhere in the list changes this answer.
        return handlerFor(JsonUtils.parseObjectSafe(itemJson)) != handlers.get(handlers.size() - 1);
    }

    public void dispatch(Context context, String itemJson, String params) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.ROUTER_DATA, itemJson);
        bundle.putString("Params", params);
        JSONObject item = JsonUtils.parseObjectSafe(itemJson);
        handlerFor(item).open(context, item, bundle);
    }

    private RouteHandler handlerFor(JSONObject item) {
        for (RouteHandler handler : handlers) {
            if (handler.canHandle(item)) {
                return handler;
            }
        }
        // When no handler accepts, the last entry opens the item anyway, so dispatch always
        // reaches some handler.
        return handlers.get(handlers.size() - 1);
    }
}
