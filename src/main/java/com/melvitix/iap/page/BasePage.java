/*
 * Abstract base for pages shown on the home screen, holding the activity, the page's root view and
 * a flag that records whether data has been loaded.
 */
package com.melvitix.iap.page;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.iap.core.bean.Tabs;

/**
 * 首页各个PAGER的基类
 */
public abstract class BasePage {
    public View view;
    public Activity activity;
    private boolean loaded = false;

    public BasePage(Activity act) {
        activity = act;
        // Runs inside the super constructor, before subclass field initializers and constructor
        // bodies, so createView must not depend on fields that the subclass constructor assigns.
        view = createView();
    }

    /**
     * 返回View的方法
     */
    public abstract View createView();

    public void onShow() {

    }

    public abstract RecyclerView getRecyclerView();

    public abstract void refresh();


    public abstract Tabs getTabs();

    /**
     * 是否已经加载过数据
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 设置是否已加载过数据
     */
    public void setLoaded(boolean isLoaded) {
        this.loaded = isLoaded;
    }

}
