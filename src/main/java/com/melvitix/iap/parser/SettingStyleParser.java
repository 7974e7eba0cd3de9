/*
 * Turns a JSON layer of type "SettingStyle" into a SettingStyleBean. The image URL is resolved
 * against the base URL when relative, and title, type and subtitle are copied before the common
 * layer fields are added. canParse selects this parser by the Type value.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.SettingStyleBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

public class SettingStyleParser implements LayerParser{
    @Override
    public boolean canParse(JSONObject jsonObject, BaseInfo baseInfo) {
        // Returns false, rather than throwing, when Type is missing, because optString yields "".
        return "SettingStyle".equals(jsonObject.optString("Type"));
    }

    @Override
    public Object parse(JSONObject jsonObject, BaseInfo baseInfo) {
        SettingStyleBean bean = null;
        if (jsonObject != null) {
            bean = new SettingStyleBean();
            // An ImageUrl with "://" is taken as absolute. Otherwise the base URL is prefixed, so
            // "icon.png" becomes baseUrl + "icon.png".
            if (jsonObject.optString("ImageUrl").contains("://")){
                bean.setImageUrl(jsonObject.optString("ImageUrl"));
            }else {
                bean.setImageUrl(baseInfo.getBaseUrl() + jsonObject.optString("ImageUrl"));
            }
            // Missing keys become "" through optString, never null.
            bean.setTitle(jsonObject.optString("Title"));
            bean.setType(jsonObject.optString("Type"));
            bean.setSubTitle(jsonObject.optString("SubTitle"));
            PagerPacketParser.parseCommonFields(bean, jsonObject, baseInfo);
        }
        // A null jsonObject returns null.
        return bean;
    }
}
