/*
 * Builds a LogoutBean from one layer: its Type, an image URL that LayerFields resolves from
 * ImageUrl, and the image size, then the fields every layer shares, through PagerPacketParser.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.LogoutBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

/**
 * Turns a layer whose Type is "Logout" into a LogoutBean.
 */
public class LogoutParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "Logout".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        LogoutBean bean = new LogoutBean();
        bean.setType(layer.optString("Type"));
        bean.setImageUrl(LayerFields.imageUrl(layer, "ImageUrl", baseInfo));
        bean.setImageSize(LayerFields.imageSize(layer));
        // This runs after the specific setters, so any field it also sets takes its value from
        // here.
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
