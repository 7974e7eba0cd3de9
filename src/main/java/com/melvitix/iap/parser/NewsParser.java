/*
 * Builds a NewsBean from a layer: its Type, Background as raw text, a PointImageUrl resolved
 * through LayerFields, and a NewsSubBean title for each object in List. PagerPacketParser adds the
 * shared fields to each item and to the bean.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.NewsBean;
import com.melvitix.iap.bean.NewsSubBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "News" into a NewsBean.
 */
public class NewsParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "News".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        NewsBean bean = new NewsBean();
        bean.setType(layer.optString("Type"));
        // Background is kept as the raw string and is not resolved like the image fields; an
        // absent key gives an empty string.
        bean.setBackground(layer.optString("Background"));
        bean.setPointImageUrl(LayerFields.imageUrl(layer, "PointImageUrl", baseInfo));
        ArrayList<NewsSubBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // Only object entries become items: a List of three entries where one is a number gives
        // two NewsSubBeans.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                NewsSubBean item = new NewsSubBean();
                item.setTitle(json.optString("Title"));
                PagerPacketParser.parseCommonFields(item, json, baseInfo);
                list.add(item);
            }
        }
        bean.setList(list);
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
