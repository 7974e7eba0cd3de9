/*
 * Builds a MoreIconBean from the layer's Type and Title, then adds one MoreIconSubBean for each
 * object in List. Each item carries an image URL resolved by LayerFields and the fields
 * PagerPacketParser fills for every item. The shared fields go onto the bean last.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.MoreIconBean;
import com.melvitix.iap.bean.MoreIconSubBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "MoreIcon" into a MoreIconBean.
 */
public class MoreIconParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "MoreIcon".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        MoreIconBean bean = new MoreIconBean();
        bean.setType(layer.optString("Type"));
        bean.setTitle(layer.optString("Title"));
        ArrayList<MoreIconSubBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // The null test in the loop condition turns a missing or non-array List into an empty list
        // instead of a failure.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Entries that are not objects, such as a bare string, are dropped, so list positions
            // may not match the JSON indices.
            if (json != null) {
                MoreIconSubBean item = new MoreIconSubBean();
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
