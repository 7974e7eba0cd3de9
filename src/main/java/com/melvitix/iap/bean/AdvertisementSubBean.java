/*
 * One carousel page: the image address in ImageUrl and a Title, both plain strings that stay null
 * when unset, while the floor's ImageSize gives the shared design size.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 轮播广告的一页
 */
public class AdvertisementSubBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ImageUrl;
    private String Title;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
