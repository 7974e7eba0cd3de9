/*
 * Holds a width and height as strings, not numbers, so each reader parses them; a missing key
 * leaves its field null, and "750" by "375" describes a 2:1 image.
 */
package com.melvitix.iap.bean;

import java.io.Serializable;

/**
 * A floor image's design size. The field names are the JSON keys that RichTextDelegate reads back
 * from the Gson text of its bean.
 */
public class ImageSizeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Width;
    private String Height;

    public String getWidth() {
        return Width;
    }

    public void setWidth(String width) {
        Width = width;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }
}
