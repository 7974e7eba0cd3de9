/*
 * Turns a JSON layer of type "Separator" into a HomeSeparatorBean. A relative image URL is
 * resolved against the base URL, the title and subtitle are read only when present, and the
 * background is copied. PagerPacketParser then fills in the fields shared by all layers. canParse
 * decides whether this parser applies to the layer before parse runs.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.HomeSeparatorBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

public class SeparatorParser implements LayerParser{
    @Override
    public boolean canParse(JSONObject jsonObject, BaseInfo baseInfo) {
        // optString gives "" for a missing Type, so the check returns false instead of throwing.
        // jsonObject itself must be non-null here.
        return "Separator".equals(jsonObject.optString("Type"));
    }

    @Override
    public Object parse(JSONObject jsonObject, BaseInfo baseInfo) {
        HomeSeparatorBean bean = null;
        if (jsonObject != null){
            bean = new HomeSeparatorBean();
            bean.setType(jsonObject.optString("Type"));

            // An ImageUrl containing "://" is used as is. Anything else is appended to the base
            // URL; for example, "img/a.png" becomes baseUrl + "img/a.png". A missing ImageUrl
            // yields only the base URL.
            if (jsonObject.optString("ImageUrl").contains("://")){
                bean.setImageUrl(jsonObject.optString("ImageUrl"));
            }else {
                bean.setImageUrl(baseInfo.getBaseUrl() + jsonObject.optString("ImageUrl"));
            }

            bean.setImageSize(LayerFields.imageSize(jsonObject));

            // Using has() leaves the title unset when the key is absent, instead of setting "" as
            // optString would.
            if (jsonObject.has("SeparatorTitle")) {
                bean.setTitle(jsonObject.optString("SeparatorTitle"));
            }
            if (jsonObject.has("SeparatorSubTitle")) {
                bean.setSubTitle(jsonObject.optString("SeparatorSubTitle"));
            }
            bean.setBackground(jsonObject.optString("Background"));
            PagerPacketParser.parseCommonFields(bean, jsonObject, baseInfo);
        }
        // A null jsonObject returns null instead of a bean.
        return bean;
    }
}
