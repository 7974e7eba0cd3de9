/*
 * Describes a carousel floor: its Type, the design size of its images in ImageSize, and its pages
 * in List, each an AdvertisementSubBean with one image and title.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 轮播广告楼层
 */
public class AdvertisementBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private ImageSizeBean ImageSize;
    private ArrayList<AdvertisementSubBean> List;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public ImageSizeBean getImageSize() {
        return ImageSize;
    }

    public void setImageSize(ImageSizeBean imageSize) {
        ImageSize = imageSize;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in the bean.
     */
    public ArrayList<AdvertisementSubBean> getList() {
        return List;
    }

    public void setList(ArrayList<AdvertisementSubBean> list) {
        List = list;
    }
}
