/*
 * Serializable record for one icon entry, holding type, title, subtitle, image path and publish
 * time as Strings with plain getters and setters.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

public class RightIconBean extends BaseBean implements Serializable {
    /**
     * With an explicit serialVersionUID, Java serialization checks this number rather than a value
     * computed from the class layout.
     */
    private static final long serialVersionUID = 4173502639432362370L;

    private String Type;  // 类型
    private String Title;    // 标题
    private String SubTitle;  // 子标题
    private String ImageUrl;     // 图片路径
    /**
     * The publish time is held as text, and no format is checked here.
     */
    private String PublishDate;// 发布时间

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

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

}
