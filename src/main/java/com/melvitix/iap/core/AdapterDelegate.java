/*
 * CoreComponentAdapter asks each delegate's isForViewType in list order, uses the first claimer's
 * index as the view type, and sends every later callback for holders of that type back to the same
 * delegate.
 */
package com.melvitix.iap.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Draws one kind of floor in the floor list: claims the items it can show, makes and binds their
 * rows, and hears when a row is attached, detached or recycled.
 */
public interface AdapterDelegate {

    /**
     * Receives the whole list and a position rather than the item, so an implementation reads
     * items.get(position) and checks its class itself.
     */
    boolean isForViewType(List<Object> items, int position);

    RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent);

    void onBindViewHolder(Context context, List<Object> items, int position, RecyclerView.ViewHolder holder);

    void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder);

    void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder);

    void onViewRecycled(Context context, RecyclerView.ViewHolder holder);

    /** Whether the row depends on the session, so it is drawn again when the session changes. */
    boolean isSticky(List<Object> items, int position);
}
