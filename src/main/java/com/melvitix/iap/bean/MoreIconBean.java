/*
 * A floor with a Title above a row of images, each a MoreIconSubBean carrying an image address;
 * the list is returned as stored and is null when unset.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 标题加一排图片的楼层
 */
public class MoreIconBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private String Title;
    private ArrayList<MoreIconSubBean> List;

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

    public ArrayList<MoreIconSubBean> getList() {
        return List;
    }

    public void setList(ArrayList<MoreIconSubBean> list) {
        List = list;
    }
}
