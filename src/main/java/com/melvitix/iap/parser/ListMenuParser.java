/*
 * Builds a list-menu floor. canParse accepts only the exact, case-sensitive Type "ListMenu". parse
 * reads the layer's icon settings, then builds one SubListMenu per List object with its own type,
 * title, resolved image, flags and route keys, and last copies the layer's route keys.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.ListMenu;
import com.melvitix.iap.bean.SubListMenu;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "ListMenu" into a ListMenu.
 */
public class ListMenuParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "ListMenu".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        ListMenu bean = new ListMenu();
        bean.setType(layer.optString("Type"));
        bean.setIsShowIcon(layer.optString("IsShowIcon"));
        // PointImageUrl is resolved against BaseUrl in the same way as an ImageUrl.
        bean.setPointImageUrl(LayerFields.imageUrl(layer, "PointImageUrl", baseInfo));
        ArrayList<SubListMenu> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // A missing List gives an empty list. Entries that are not objects are skipped, so rows
        // keep List order minus those entries.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                SubListMenu item = new SubListMenu();
                item.setType(json.optString("Type"));
                item.setTitle(json.optString("Title"));
                item.setImageUrl(LayerFields.imageUrl(json, "ImageUrl", baseInfo));
                // IsLogin, Created and Updated are kept as raw text. No flag or date is
                // interpreted here, and absent keys give empty strings.
                item.setIsLogin(json.optString("IsLogin"));
                item.setCreated(json.optString("Created"));
                item.setUpdated(json.optString("Updated"));
                PagerPacketParser.parseCommonFields(item, json, baseInfo);
                list.add(item);
            }
        }
        bean.setList(list);
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
