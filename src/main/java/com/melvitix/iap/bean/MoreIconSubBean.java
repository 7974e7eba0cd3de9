/*
 * One image of the row; its only own field is ImageUrl, and anything else it carries comes from
 * BaseBean.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 一排图片中的一张
 */
public class MoreIconSubBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ImageUrl;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
