/*
 * The contract between RouterControl and each kind of route: RouterControl asks canHandle in a
 * fixed order and calls open on the first handler that accepts.
 */
package com.melvitix.iap.core;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Opens one kind of routed item (by its Url, AppUrl, FeedUrl or ExtUrl key).
 */
public interface RouteHandler {

    boolean canHandle(JSONObject item);

    /**
     * @param bundle "RouterData" (the item's JSON text) and "Params", for the page that opens
     */
    void open(Context context, JSONObject item, Bundle bundle);
}
