/*
 * A RecyclerView subclass that only forwards its XML constructor and adds no behaviour of its own.
 */
package com.melvitix.iap.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The feed page's floor list.
 */
public class BetterRecyclerView extends RecyclerView {

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
