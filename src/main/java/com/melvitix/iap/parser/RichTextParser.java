/*
 * Builds a RichTextBean by copying the layer's plain text fields, resolving BgImageUrl through
 * LayerFields and reading the image size. Each object in StyleList then becomes a SubRichTextBean
 * with a frame, an image URL and an optional text property. Shared fields are applied to every
 * style and, last, to the bean.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.RichTextBean;
import com.melvitix.iap.bean.RichTextTextProperty;
import com.melvitix.iap.bean.SubRichTextBean;
import com.melvitix.iap.core.LayerParser;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a layer whose Type is "RichText" into a RichTextBean. Params and ContentList stay JSON
 * text, which RichTextDelegate parses itself; the "{{key}}" placeholders in the style list stay as
 * they are, to be filled from the interface's rows.
 */
public class RichTextParser implements LayerParser {

    @Override
    public boolean canParse(JSONObject layer, BaseInfo baseInfo) {
        return "RichText".equals(layer.optString("Type"));
    }

    @Override
    public Object parse(JSONObject layer, BaseInfo baseInfo) {
        RichTextBean bean = new RichTextBean();
        bean.setType(layer.optString("Type"));
        bean.setTitle(layer.optString("Title"));
        bean.setContentListKey(layer.optString("ContentListKey"));
        bean.setBackground(layer.optString("Background"));
        bean.setInterface(layer.optString("Interface"));
        bean.setInterfaceNeedLogin(layer.optString("InterfaceNeedLogin"));
        // Params and ContentList are stored as text; optString also turns an object or array value
        // into its JSON string.
        bean.setParams(layer.optString("Params"));
        bean.setContentList(layer.optString("ContentList"));
        bean.setBgImageUrl(LayerFields.imageUrl(layer, "BgImageUrl", baseInfo));
        bean.setTransAddress(layer.optString("TransAddress"));
        bean.setImageSize(LayerFields.imageSize(layer));
        ArrayList<SubRichTextBean> styles = new ArrayList<>();
        JSONArray array = layer.optJSONArray("StyleList");
        // A missing StyleList yields an empty style list, and entries that are not objects are
        // skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                SubRichTextBean style = new SubRichTextBean();
                style.setType(json.optString("Type"));
                style.setFrame(json.optString("Frame"));
                String imageUrl = json.optString("ImageUrl");
                // Only real addresses go through LayerFields. An empty value stays empty and
                // "{{logo}}" is kept verbatim, while "a.png" is resolved like the other image
                // fields.
                style.setImageUrl(imageUrl.isEmpty() || imageUrl.startsWith("{{") ? imageUrl
                        : LayerFields.imageUrl(json, "ImageUrl", baseInfo));
                // When TextProperty is absent or not an object, setTextProperty is never called
                // for this style.
                JSONObject text = json.optJSONObject("TextProperty");
                if (text != null) {
                    RichTextTextProperty property = new RichTextTextProperty();
                    property.setTitle(text.optString("Title"));
                    property.setFont(text.optString("Font"));
                    property.setColor(text.optString("Color"));
                    property.setAlignment(text.optString("Alignment"));
                    style.setTextProperty(property);
                }
                PagerPacketParser.parseCommonFields(style, json, baseInfo);
                styles.add(style);
            }
        }
        bean.setStyleList(styles);
        PagerPacketParser.parseCommonFields(bean, layer, baseInfo);
        return bean;
    }
}
