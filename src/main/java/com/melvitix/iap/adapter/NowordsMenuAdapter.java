/*
 * Feeds DividePartAdapter the menu's cells, which as DividePartSubBean subclasses need no
 * conversion.
 */
package com.melvitix.iap.adapter;

import android.content.Context;

import com.melvitix.iap.bean.DividePartSubBean;
import com.melvitix.iap.bean.NowordsMenuBean;

import java.util.ArrayList;

/**
 * The icon-only grid: the divide-part cells without titles; getItem gives the menu's own items.
 */
public class NowordsMenuAdapter extends DividePartAdapter {

    public NowordsMenuAdapter(Context context, NowordsMenuBean menuBean) {
        // Copied into a new list because an ArrayList of the subclass is not an ArrayList of
        // DividePartSubBean; the cell objects themselves are shared, and a null list stays null.
        super(context, menuBean.getList() == null ? null : new ArrayList<DividePartSubBean>(menuBean.getList()));
    }
}
