/*
 * Builds a RightIconBean from a single layer with no list. Type, Title, SubTitle and PublishDate
 * are copied as text, ImageUrl is resolved through LayerFields, and PagerPacketParser then adds
 * the shared fields.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.RightIconBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

/**
 * Turns a layer whose Type is "RightIcon" into a RightIconBean.
 */
public class RightIconParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "RightIcon".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        RightIconBean bean = new RightIconBean();
        bean.setType(layer.optString("Type"));
        bean.setTitle(layer.optString("Title"));
        bean.setSubTitle(layer.optString("SubTitle"));
        bean.setImageUrl(LayerFields.imageUrl(layer, "ImageUrl", baseInfo));
        // PublishDate stays the text as sent; nothing here parses or checks it as a date.
        bean.setPublishDate(layer.optString("PublishDate"));
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
