/*
 * Renders a grid of menu icons for each MenuIconBean, backed by a MenuIconAdapter over the bean's
 * list. A tap on a cell takes the MenuIconSubBean at that position from the grid's adapter and
 * routes it through RouterControl.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvitix.iap.adapter.MenuIconAdapter;
import com.melvitix.iap.bean.MenuIconBean;
import com.melvitix.iap.bean.MenuIconSubBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeItemClickListener;
import com.melvitix.iap.viewholder.MenuIconViewHolder;
import com.easyhome.finance.R;

import java.util.List;

/**
 * 菜单九宫格
 */
public class MenuIconComponent implements AdapterDelegate {

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return true;
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof MenuIconBean;
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_menu_gridview, parent, false);
        return new MenuIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
        MenuIconViewHolder holderHandler = (MenuIconViewHolder) holder;
        final MenuIconBean bean = (MenuIconBean) items.get(position);

        // A new adapter is built on every bind, so a recycled holder shows only the current bean's
        // list.
        MenuIconAdapter menuIconAdapter = new MenuIconAdapter(context, bean.getList());
        holderHandler.menuGrid.setAdapter(menuIconAdapter);
        // This listener is replaced on every bind too. Its position parameter shadows the bind's
        // position and is the index of the tapped cell.
        holderHandler.menuGrid.setOnItemClickListener(new SafeItemClickListener() {
            @Override
            public void onValidItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter set just above, and the cast requires each
                // entry of the bean's list to be a MenuIconSubBean.
                MenuIconSubBean icon = (MenuIconSubBean) parent.getAdapter().getItem(position);
                RouterControl.getInstance(context).route(context, icon);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }
}
