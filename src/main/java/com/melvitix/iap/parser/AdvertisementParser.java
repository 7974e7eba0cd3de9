/*
 * Builds the banner floor. canParse accepts only the exact, case-sensitive Type "Advertisement".
 * parse copies the layer's image size, then builds one sub-bean per List object with its image
 * resolved against the packet's BaseUrl, and last copies the route keys of each page and of the
 * layer itself.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.AdvertisementBean;
import com.melvitix.iap.bean.AdvertisementSubBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "Advertisement" into a AdvertisementBean.
 */
public class AdvertisementParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "Advertisement".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        AdvertisementBean bean = new AdvertisementBean();
        bean.setType(layer.optString("Type"));
        // Null when the layer has no ImageSize object.
        bean.setImageSize(LayerFields.imageSize(layer));
        ArrayList<AdvertisementSubBean> list = new ArrayList<>();
        JSONArray array = layer.optJSONArray("List");
        // A missing or non-array List gives an empty list. Entries that are not objects are
        // skipped, so the pages keep List order minus those entries.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                AdvertisementSubBean item = new AdvertisementSubBean();
                item.setImageUrl(LayerFields.imageUrl(json, "ImageUrl", baseInfo));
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
