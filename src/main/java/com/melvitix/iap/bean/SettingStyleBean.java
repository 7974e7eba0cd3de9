/*
 * Serializable record for one setting item, holding type, title, subtitle and image path as
 * Strings with plain accessors and no validation.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

public class SettingStyleBean extends BaseBean implements Serializable {
    // 类型
    private String Type;
    // 标题
    private String Title;

    private String SubTitle;// 子标题
    // 图片
    private String ImageUrl;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * It is declared after the accessors, but a static field applies to the whole class wherever
     * it sits; serialization matches stored instances against this number.
     */
    private static final long serialVersionUID = -5796302264844097253L;

}
