/*
 * One icon-grid cell pairing an icon address with an ActionName string; it does not extend
 * DividePartSubBean, so unlike NowordsMenuSubBean it cannot be handed to DividePartAdapter.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 图标宫格的一格: 图标和名称
 */
public class MenuIconSubBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ImageUrl;
    private String ActionName;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getActionName() {
        return ActionName;
    }

    public void setActionName(String actionName) {
        ActionName = actionName;
    }
}
