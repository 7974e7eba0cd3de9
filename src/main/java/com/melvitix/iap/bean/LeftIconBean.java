/*
 * One row of text and image: an icon at ImageUrl to the left of a Title and SubTitle, with its own
 * Type string; ArticlesBean lists these as its rows.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 一行图文: 左图标、标题、副标题
 */
public class LeftIconBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each row carries its own Type, separate from the Type of the floor that holds it.
     */
    private String Type;
    private String Title;
    private String SubTitle;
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
}
