/*
 * Builds a single-row floor. canParse accepts only the exact, case-sensitive Type "LeftIcon".
 * parse reads the title, subtitle, image and route keys from the layer itself, with no List.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.LeftIconBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

/**
 * Turns a layer whose Type is "LeftIcon" into a LeftIconBean.
 */
public class LeftIconParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "LeftIcon".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        LeftIconBean bean = new LeftIconBean();
        bean.setType(layer.optString("Type"));
        bean.setTitle(layer.optString("Title"));
        bean.setSubTitle(layer.optString("SubTitle"));
        // A relative ImageUrl gets the BaseUrl prefix; an empty one stays empty.
        bean.setImageUrl(LayerFields.imageUrl(layer, "ImageUrl", baseInfo));
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
