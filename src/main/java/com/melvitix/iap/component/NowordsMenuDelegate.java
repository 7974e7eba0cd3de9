/*
 * Shows a NowordsMenuBean row as a grid. The column count comes from the bean, and a
 * NowordsMenuAdapter built from the same bean fills the cells. A tapped cell's NowordsMenuSubBean
 * is passed to RouterControl. The attach, detach and recycle hooks do nothing.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvitix.iap.adapter.NowordsMenuAdapter;
import com.melvitix.iap.bean.NowordsMenuBean;
import com.melvitix.iap.bean.NowordsMenuSubBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeItemClickListener;
import com.melvitix.iap.viewholder.NowordsMenuViewHolder;
import com.easyhome.finance.R;

import java.util.List;

public class NowordsMenuDelegate implements AdapterDelegate {


    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof NowordsMenuBean;
    }


    /**
     * Nothing runs here, since the grid has no animation to stop.
     */
    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {
    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_nowordsmenu, parent, false);
        return new NowordsMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, final int position, RecyclerView.ViewHolder holder) {
        NowordsMenuBean menuBean = (NowordsMenuBean) items.get(position);
        NowordsMenuViewHolder viewHolder = (NowordsMenuViewHolder) holder;

        // An empty column value falls back to one column, and "4" gives four. A value that is not
        // numeric makes Integer.parseInt throw NumberFormatException.
        viewHolder.dividePartGrid.setNumColumns(Integer.parseInt(TextUtils.isEmpty(menuBean.getColumns()) ? "1" : menuBean.getColumns()));
        // Each bind sets a new adapter, which replaces what a recycled holder showed.
        viewHolder.dividePartGrid.setAdapter(new NowordsMenuAdapter(context, menuBean));
        viewHolder.dividePartGrid.setOnItemClickListener(new SafeItemClickListener() {
            // Holds the most recently tapped item. It is overwritten on every click.
            private NowordsMenuSubBean selectedItem;

            @Override
            public void onValidItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the grid cell's and shadows the row position from
                // onBindViewHolder. The cast assumes every adapter item is a NowordsMenuSubBean.
                selectedItem = (NowordsMenuSubBean) parent.getAdapter().getItem(position);
                RouterControl control = RouterControl.getInstance(context);
                control.route(context, selectedItem);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {
    }
}
