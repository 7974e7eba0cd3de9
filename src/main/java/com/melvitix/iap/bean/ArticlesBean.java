/*
 * An article-list floor whose rows are LeftIconBean entries, each with its own Type, title,
 * subtitle and icon; the list is returned as stored, not copied, and is null when unset.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章列表楼层: 多行左图标图文
 */
public class ArticlesBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    private ArrayList<LeftIconBean> List;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public ArrayList<LeftIconBean> getList() {
        return List;
    }

    public void setList(ArrayList<LeftIconBean> list) {
        List = list;
    }
}
