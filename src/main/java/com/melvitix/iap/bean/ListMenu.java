/*
 * A text-list menu floor whose List holds SubListMenu rows, with PointImageUrl naming a further
 * image; each value stays null when the source leaves it out.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文字列表菜单楼层
 */
public class ListMenu extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    /**
     * Held as a string rather than a boolean, so readers must compare its text to decide.
     */
    private String IsShowIcon;
    private String PointImageUrl;
    private ArrayList<SubListMenu> List;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getIsShowIcon() {
        return IsShowIcon;
    }

    public void setIsShowIcon(String isShowIcon) {
        IsShowIcon = isShowIcon;
    }

    public String getPointImageUrl() {
        return PointImageUrl;
    }

    public void setPointImageUrl(String pointImageUrl) {
        PointImageUrl = pointImageUrl;
    }

    public ArrayList<SubListMenu> getList() {
        return List;
    }

    public void setList(ArrayList<SubListMenu> list) {
        List = list;
    }
}
