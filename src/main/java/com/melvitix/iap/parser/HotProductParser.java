/*
 * Builds a product floor. canParse accepts only the exact, case-sensitive Type "HotProduct". parse
 * reads the layer's own image and size, then builds one sub-bean per List object holding its
 * ImageMap and route keys, and last copies the layer's route keys.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.HotProductBean;
import com.melvitix.iap.bean.HotProductSubBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "HotProduct" into a HotProductBean.
 */
public class HotProductParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "HotProduct".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        HotProductBean bean = new HotProductBean();
        bean.setType(layer.optString("Type"));
        // The layer's own ImageUrl is resolved against BaseUrl; an empty value stays empty.
        bean.setImageUrl(LayerFields.imageUrl(layer, "ImageUrl", baseInfo));
        bean.setImageSize(LayerFields.imageSize(layer));
        ArrayList<HotProductSubBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                HotProductSubBean item = new HotProductSubBean();
                // ImageMap is copied as plain text and, unlike ImageUrl, is not resolved against
                // BaseUrl.
                item.setImageMap(json.optString("ImageMap"));
                PagerPacketParser.parseCommonFields(item, json, baseInfo);
                list.add(item);
            }
        }
        bean.setList(list);
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
