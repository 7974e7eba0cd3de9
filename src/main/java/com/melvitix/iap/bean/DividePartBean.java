/*
 * A paged grid floor: List holds the cells in order, Row and Columns give the page size as strings
 * that readers must parse, and Background is carried along for the floor's look.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页宫格楼层: Row 行 x Columns 列一页
 */
public class DividePartBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;
    /**
     * With Row "2" and Columns "4" a page holds 8 cells, so 10 cells fill one page and spill 2
     * onto a second.
     */
    private String Row;
    private String Columns;
    private String Background;
    private ArrayList<DividePartSubBean> List;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getRow() {
        return Row;
    }

    public void setRow(String row) {
        Row = row;
    }

    public String getColumns() {
        return Columns;
    }

    public void setColumns(String columns) {
        Columns = columns;
    }

    public String getBackground() {
        return Background;
    }

    public void setBackground(String background) {
        Background = background;
    }

    public ArrayList<DividePartSubBean> getList() {
        return List;
    }

    public void setList(ArrayList<DividePartSubBean> list) {
        List = list;
    }
}
