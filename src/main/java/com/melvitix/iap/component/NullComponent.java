/*
 * A delegate that claims no position and does nothing in any callback; in CoreComponentAdapter's
 * list it holds an index that getItemViewType never returns, so its other methods are never
 * reached there.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melvitix.iap.core.AdapterDelegate;

import java.util.List;

/**
 * isForViewType always returns false, so an adapter that picks delegates through it never routes a
 * position here. This matters because onCreateViewHolder returns null.
 */
public class NullComponent implements AdapterDelegate {

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return false;
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * Left empty because no holder of this type is ever created.
     */
    @Override
    public void onBindViewHolder(Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return false;
    }
}
