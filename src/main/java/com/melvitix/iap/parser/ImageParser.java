/*
 * Builds a single-image floor. canParse accepts only the exact, case-sensitive Type "Image". parse
 * reads the image URL, the size and the route keys from the layer itself.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.ImageBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

/**
 * Turns a layer whose Type is "Image" into a ImageBean.
 */
public class ImageParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "Image".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        ImageBean bean = new ImageBean();
        bean.setType(layer.optString("Type"));
        // A value with "://" is kept as it is; any other non-empty value gets the BaseUrl prefix.
        bean.setImageUrl(LayerFields.imageUrl(layer, "ImageUrl", baseInfo));
        bean.setImageSize(LayerFields.imageSize(layer));
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
