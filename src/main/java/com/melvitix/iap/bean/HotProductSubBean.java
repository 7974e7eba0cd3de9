/*
 * One tappable region; ImageMap is one string, so "0,0,200,100" splits on commas into x1 0, y1 0,
 * x2 200, y2 100.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 热门产品图上的一个热区, ImageMap 为 "x1,y1,x2,y2"
 */
public class HotProductSubBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ImageMap;

    public String getImageMap() {
        return ImageMap;
    }

    public void setImageMap(String imageMap) {
        ImageMap = imageMap;
    }
}
