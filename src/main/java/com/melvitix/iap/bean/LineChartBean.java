/*
 * Carries nothing but the floor's Type, so choosing this floor is all it does; no chart values
 * travel with it.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 收支折线图楼层, 数据由组件自己请求
 */
public class LineChartBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
