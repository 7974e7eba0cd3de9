/*
 * Receives a parsed JSON response; RequestHelper catches anything it throws.
 */
package com.melvitix.iap.util;

import org.json.JSONObject;

public interface JsonCallback {
    public void onResponse(JSONObject jsonObject) throws Exception;
}
