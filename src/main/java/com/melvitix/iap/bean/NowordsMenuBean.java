/*
 * An icon-only grid floor: List holds NowordsMenuSubBean cells, which NowordsMenuAdapter hands to
 * DividePartAdapter, and Columns gives the column count as a string.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 无文字图标宫格楼层, Columns 为列数
 */
public class NowordsMenuBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    /**
     * A string such as "4", so a reader parses it before laying out columns; 9 cells at "4" fill
     * three rows, the last holding one.
     */
    private String Columns;
    private ArrayList<NowordsMenuSubBean> List;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getColumns() {
        return Columns;
    }

    public void setColumns(String columns) {
        Columns = columns;
    }

    public ArrayList<NowordsMenuSubBean> getList() {
        return List;
    }

    public void setList(ArrayList<NowordsMenuSubBean> list) {
        List = list;
    }
}
