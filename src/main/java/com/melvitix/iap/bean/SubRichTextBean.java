/*
 * One style entry inside a rich-text block. It holds a type, a nested RichTextTextProperty for
 * text styling, an image path and a frame value, each with plain accessors.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

public class SubRichTextBean extends BaseBean {

    // 类型
    private String Type;
    // 文本属性
    private RichTextTextProperty TextProperty;
    // 图片路径
    private String ImageUrl;
    // 框类型
    private String Frame;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public RichTextTextProperty getTextProperty() {
        return TextProperty;
    }

    /**
     * Stores the given object by reference, so later edits to that object show through this entry.
     */
    public void setTextProperty(RichTextTextProperty textProperty) {
        TextProperty = textProperty;
    }

    public String getFrame() {
        return Frame;
    }

    public void setFrame(String frame) {
        Frame = frame;
    }
}
