/*
 * A separator floor carrying a title and subtitle over a background, plus an image in ImageUrl
 * whose design size is in ImageSize; every value is a string or a nested bean and stays null when
 * the source leaves it out.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 分隔楼层: 标题、副标题和背景图
 */
public class HomeSeparatorBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private String Title;
    private String SubTitle;
    private String Background;
    private String ImageUrl;
    /**
     * Width and Height arrive as strings, so a reader must parse them before scaling the image;
     * for example "750" and "200" give a height of 200/750 of the shown width.
     */
    private ImageSizeBean ImageSize;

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

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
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
