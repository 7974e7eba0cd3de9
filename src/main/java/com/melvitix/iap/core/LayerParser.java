/*
 * canParse says whether this parser handles a layer, and parse builds that layer's floor object,
 * returned as Object so one interface covers every floor bean.
 */
package com.melvitix.iap.core;

import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

/**
 * Builds one kind of floor bean from a layer of a page packet, picked by the layer's "Type".
 */
public interface LayerParser {
    boolean canParse(JSONObject layer, BaseInfo baseInfo);

    Object parse(JSONObject layer, BaseInfo baseInfo);
}
