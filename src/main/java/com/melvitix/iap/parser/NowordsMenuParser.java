/*
 * Builds a NowordsMenuBean from a layer: its Type, Columns, and one NowordsMenuSubBean for each
 * object in List, with an image URL that LayerFields resolves. PagerPacketParser then fills the
 * shared fields on each item and on the bean.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.NowordsMenuBean;
import com.melvitix.iap.bean.NowordsMenuSubBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "NowordsMenu" into a NowordsMenuBean.
 */
public class NowordsMenuParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "NowordsMenu".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        NowordsMenuBean bean = new NowordsMenuBean();
        bean.setType(layer.optString("Type"));
        // Columns stays a string exactly as sent and is never parsed to a number; a missing key
        // yields an empty string.
        bean.setColumns(layer.optString("Columns"));
        ArrayList<NowordsMenuSubBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // A missing List gives an empty, non-null list, and entries that are not objects are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                NowordsMenuSubBean item = new NowordsMenuSubBean();
                item.setImageUrl(LayerFields.imageUrl(json, "ImageUrl", baseInfo));
                // Each item takes the shared fields from its own JSON object, not from the
                // layer's.
                PagerPacketParser.parseCommonFields(item, json, baseInfo);
                list.add(item);
            }
        }
        bean.setList(list);
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
