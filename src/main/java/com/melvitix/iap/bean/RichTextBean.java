/*
 * Plain data holder for a rich-text block. It carries text settings such as title, background, a
 * request interface with its parameters and a jump address, plus an ImageSizeBean and a list of
 * SubRichTextBean style entries. Each accessor only stores or returns its field, with no
 * validation or defaults, so any field that was never set reads as null.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.util.ArrayList;

public class RichTextBean extends BaseBean {

    // 标题
    private String Title;
    // ContentList的Key
    private String ContentListKey;
    // 背景色
    private String Background;
    // 接口
    private String Interface;
    // 接口参数
    private String Params;
    // 内容
    private String ContentList;
    // 背景图的URL地址
    private String BgImageUrl;
    // 类型
    private String Type;
    // 跳转地址
    private String TransAddress;
    // 图片尺寸
    private ImageSizeBean ImageSize;
    // 样式
    private ArrayList<SubRichTextBean> StyleList;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text to decide whether
     * the interface needs login; null means it was never set.
     */
    private String InterfaceNeedLogin;// 接口地址是否需要登录

    public String getInterfaceNeedLogin() {
        return InterfaceNeedLogin;
    }

    public void setInterfaceNeedLogin(String interfaceNeedLogin) {
        InterfaceNeedLogin = interfaceNeedLogin;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContentListKey() {
        return ContentListKey;
    }

    public void setContentListKey(String contentListKey) {
        ContentListKey = contentListKey;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public String getInterface() {
        return Interface;
    }

    /**
     * The parameter is called anInterface because interface is a reserved word in Java.
     */
    public void setInterface(String anInterface) {
        Interface = anInterface;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public String getContentList() {
        return ContentList;
    }

    public void setContentList(String contentList) {
        ContentList = contentList;
    }

    public String getBgImageUrl() {
        return BgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        BgImageUrl = bgImageUrl;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTransAddress() {
        return TransAddress;
    }

    public void setTransAddress(String transAddress) {
        TransAddress = transAddress;
    }

    public ImageSizeBean getImageSize() {
        return ImageSize;
    }

    public void setImageSize(ImageSizeBean imageSize) {
        ImageSize = imageSize;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show through this bean.
     */
    public ArrayList<SubRichTextBean> getStyleList() {
        return StyleList;
    }

    /**
     * Stores the caller's list by reference without copying it, so later edits to that list change
     * this bean's styles.
     */
    public void setStyleList(ArrayList<SubRichTextBean> styleList) {
        StyleList = styleList;
    }
}
