/*
 * Builds an article-list floor. canParse accepts only the exact, case-sensitive Type "Articles".
 * parse builds one LeftIconBean per List object, with title, subtitle, a resolved image and route
 * keys, and then copies the layer's own route keys.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.ArticlesBean;
import com.melvitix.iap.bean.LeftIconBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "Articles" into a ArticlesBean.
 */
public class ArticlesParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "Articles".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        ArticlesBean bean = new ArticlesBean();
        bean.setType(layer.optString("Type"));
        ArrayList<LeftIconBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // A missing List gives an empty list rather than null. Entries that are not objects are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                LeftIconBean item = new LeftIconBean();
                item.setTitle(json.optString("Title"));
                item.setSubTitle(json.optString("SubTitle"));
                // A relative ImageUrl gets the packet's BaseUrl as a prefix; an empty ImageUrl
                // stays empty.
                item.setImageUrl(LayerFields.imageUrl(json, "ImageUrl", baseInfo));
                PagerPacketParser.parseCommonFields(item, json, baseInfo);
                list.add(item);
            }
        }
        bean.setList(list);
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
