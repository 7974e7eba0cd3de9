/*
 * onClick is final, so subclasses receive clicks only through onValidClick and cannot bypass the
 * AppUtil.isFastClick check.
 */
package com.melvitix.iap.listener;

import android.view.View;

import com.melvitix.iap.util.AppUtil;

/**
 * A click listener that drops repeat clicks within a second (AppUtil.isFastClick).
 */
public abstract class SafeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        if (!AppUtil.isFastClick()) {
            onValidClick(v);
        }
    }

    protected abstract void onValidClick(View v);
}
