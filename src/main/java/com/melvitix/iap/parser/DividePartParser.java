/*
 * Builds a grid floor. canParse accepts only the exact, case-sensitive Type "DividePart". parse
 * copies the layer's layout fields, then builds one sub-bean per List object with a title, a
 * resolved image and route keys, and last copies the layer's own route keys.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.DividePartBean;
import com.melvitix.iap.bean.DividePartSubBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "DividePart" into a DividePartBean.
 */
public class DividePartParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "DividePart".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        DividePartBean bean = new DividePartBean();
        bean.setType(layer.optString("Type"));
        // Row, Columns and Background are kept as raw text, with no number or colour parsed here.
        // Absent keys give empty strings.
        bean.setRow(layer.optString("Row"));
        bean.setColumns(layer.optString("Columns"));
        bean.setBackground(layer.optString("Background"));
        ArrayList<DividePartSubBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // A missing List gives an empty list. Cells that are not objects are skipped, so cells
        // keep List order minus those entries.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                DividePartSubBean item = new DividePartSubBean();
                item.setTitle(json.optString("Title"));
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
