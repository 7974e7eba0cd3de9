/*
 * Serializable holder for one text style: the text plus its size, colour and alignment, each kept
 * as an unparsed String behind a plain getter and setter.
 */
package com.melvitix.iap.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class layout.
 */
public class RichTextTextProperty implements Serializable {

    private String Title;  // 标题
    private String Font;   // 字号
    private String Color;  // 颜色
    private String Alignment;  // 对齐方式

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getFont() {
        return Font;
    }

    public void setFont(String font) {
        Font = font;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getAlignment() {
        return Alignment;
    }

    public void setAlignment(String alignment) {
        Alignment = alignment;
    }
}
