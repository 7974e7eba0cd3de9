/*
 * Helpers the layer parsers share for the image URL and image-size fields.
 */
package com.melvitix.iap.parser;

import com.melvitix.iap.bean.ImageSizeBean;
import com.melvitix.iap.core.bean.BaseInfo;

import org.json.JSONObject;

/**
 * Fields that many layers share, read the way SeparatorParser reads them.
 */
class LayerFields {

    /**
     * A URL with "://", or an empty value, as it is; any other value appended to the packet's
     * base URL.
     */
    static String imageUrl(JSONObject json, String key, BaseInfo baseInfo) {
        String value = json.optString(key);
        // The base is prefixed with no separator added, so it must end in its own slash: with base
        // "img/", "a.png" becomes "img/a.png", but with base "img" it becomes "imga.png". "://"
        // anywhere in the value counts as absolute.
        return value.isEmpty() || value.contains("://") ? value : baseInfo.getBaseUrl() + value;
    }

    /** The layer's "ImageSize", or null when it has none. */
    static ImageSizeBean imageSize(JSONObject json) {
        JSONObject size = json.optJSONObject("ImageSize");
        if (size == null) {
            return null;
        }
        ImageSizeBean bean = new ImageSizeBean();
        // Width and Height stay as text, and absent keys give empty strings.
        bean.setWidth(size.optString("Width"));
        bean.setHeight(size.optString("Height"));
        return bean;
    }
}
