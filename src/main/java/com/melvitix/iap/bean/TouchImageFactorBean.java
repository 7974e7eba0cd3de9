/*
 * Describes one tappable area on an image: ImgWidth and ImgHeight give the image's full size, and
 * the four SubImg values give the area's edges in that same pixel space, all as strings a reader
 * parses.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 图上的一个可点区域, 以图片原尺寸为坐标
 */
public class TouchImageFactorBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ImgWidth;
    private String ImgHeight;
    /**
     * To place the area on a view of another size, scale by the ratio: with ImgWidth 750,
     * SubImgLeft 150 and SubImgRight 450 on a 1080-wide view, the area spans 216 to 648.
     */
    private String SubImgLeft;
    private String SubImgTop;
    private String SubImgRight;
    private String SubImgBottom;

    public String getImgWidth() {
        return ImgWidth;
    }

    public void setImgWidth(String imgWidth) {
        ImgWidth = imgWidth;
    }

    public String getImgHeight() {
        return ImgHeight;
    }

    public void setImgHeight(String imgHeight) {
        ImgHeight = imgHeight;
    }

    public String getSubImgLeft() {
        return SubImgLeft;
    }

    public void setSubImgLeft(String subImgLeft) {
        SubImgLeft = subImgLeft;
    }

    public String getSubImgTop() {
        return SubImgTop;
    }

    public void setSubImgTop(String subImgTop) {
        SubImgTop = subImgTop;
    }

    public String getSubImgRight() {
        return SubImgRight;
    }

    public void setSubImgRight(String subImgRight) {
        SubImgRight = subImgRight;
    }

    public String getSubImgBottom() {
        return SubImgBottom;
    }

    public void setSubImgBottom(String subImgBottom) {
        SubImgBottom = subImgBottom;
    }
}
