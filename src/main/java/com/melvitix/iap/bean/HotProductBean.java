/*
 * A hot-product floor: one image at ImageUrl with its design size in ImageSize, and List holding
 * HotProductSubBean regions, each a tappable area on that image.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 热门产品楼层: 一张图, 图上的热区各自跳转
 */
public class HotProductBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private String ImageUrl;
    private ImageSizeBean ImageSize;
    private ArrayList<HotProductSubBean> List;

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

    public ImageSizeBean getImageSize() {
        return ImageSize;
    }

    public void setImageSize(ImageSizeBean imageSize) {
        ImageSize = imageSize;
    }

    /**
     * Returns the stored list itself; it is null when no regions are given, so readers must check
     * before iterating.
     */
    public ArrayList<HotProductSubBean> getList() {
        return List;
    }

    public void setList(ArrayList<HotProductSubBean> list) {
        List = list;
    }
}
