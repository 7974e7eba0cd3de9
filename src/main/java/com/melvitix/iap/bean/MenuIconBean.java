/*
 * An icon-grid menu floor: List holds MenuIconSubBean cells, each an icon with an ActionName; the
 * getter returns the stored list itself, null when none was set.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图标宫格菜单楼层
 */
public class MenuIconBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private ArrayList<MenuIconSubBean> List;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public ArrayList<MenuIconSubBean> getList() {
        return List;
    }

    public void setList(ArrayList<MenuIconSubBean> list) {
        List = list;
    }
}
