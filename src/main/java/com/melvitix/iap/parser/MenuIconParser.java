/*
 * Builds a MenuIconBean with one MenuIconSubBean for each object in the layer's List array. Each
 * item gets an image URL resolved through LayerFields, its ActionName, and the shared fields from
 * PagerPacketParser. The layer itself gets the shared fields last.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.MenuIconBean;
import com.melvitix.iap.bean.MenuIconSubBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "MenuIcon" into a MenuIconBean.
 */
public class MenuIconParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        // optString gives an empty string when Type is missing, so such a layer never matches.
        return "MenuIcon".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        MenuIconBean bean = new MenuIconBean();
        bean.setType(layer.optString("Type"));
        ArrayList<MenuIconSubBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // When List is missing, the loop ends at once and the bean gets an empty list, never null;
        // entries that are not objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                MenuIconSubBean item = new MenuIconSubBean();
                item.setImageUrl(LayerFields.imageUrl(json, "ImageUrl", baseInfo));
                item.setActionName(json.optString("ActionName"));
                PagerPacketParser.parseCommonFields(item, json, baseInfo);
                list.add(item);
            }
        }
        bean.setList(list);
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
