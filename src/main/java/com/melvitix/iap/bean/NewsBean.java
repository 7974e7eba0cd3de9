/*
 * A scrolling-notice floor: List holds NewsSubBean notices, each only a title, shown over
 * Background, with PointImageUrl naming a further image; all values stay null when absent.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 滚动公告楼层
 */
public class NewsBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private String Background;
    private String PointImageUrl;
    private ArrayList<NewsSubBean> List;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public String getPointImageUrl() {
        return PointImageUrl;
    }

    public void setPointImageUrl(String pointImageUrl) {
        PointImageUrl = pointImageUrl;
    }

    /**
     * Returns the stored list itself, so a reader that alters it alters the bean.
     */
    public ArrayList<NewsSubBean> getList() {
        return List;
    }

    public void setList(ArrayList<NewsSubBean> list) {
        List = list;
    }
}
