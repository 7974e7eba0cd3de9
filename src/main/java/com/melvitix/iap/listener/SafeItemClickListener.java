/*
 * onItemClick is final, so subclasses receive item clicks only through onValidItemClick, after the
 * AppUtil.isFastClick check.
 */
package com.melvitix.iap.listener;

import android.view.View;
import android.widget.AdapterView;

import com.melvitix.iap.util.AppUtil;

/**
 * An item click listener that drops repeat clicks within a second (AppUtil.isFastClick).
 */
public abstract class SafeItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppUtil.isFastClick()) {
            // Parent, view, position and id pass through unchanged. A dropped click leads to no
            // call at all.
            onValidItemClick(parent, view, position, id);
        }
    }

    protected abstract void onValidItemClick(AdapterView<?> parent, View view, int position, long id);
}
