/*
 * One notice, carrying just its Title string beyond what BaseBean holds; the title is null when
 * the source omits it.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

/**
 * 滚动公告的一条
 */
public class NewsSubBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
