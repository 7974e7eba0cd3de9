/*
 * A single-image floor: the image address in ImageUrl and its design size in ImageSize, whose
 * Width and Height strings give the aspect ratio, for example "750" by "300" is 2.5 to 1.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 单图楼层
 */
public class ImageBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private String ImageUrl;
    private ImageSizeBean ImageSize;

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
}
