/*
 * Shows a LeftIconBean as a row with a title, a subtitle and an icon loaded by Picasso, and hands
 * taps on the row to RouterControl together with that bean. Rows are inflated from
 * item_view_left_icon, and every bind rewrites the texts, the image and the click listener. The
 * lifecycle hooks are empty, and isSticky is false for every position.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.bean.LeftIconBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.viewholder.LeftIconViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LeftIconComponent implements AdapterDelegate {

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof LeftIconBean;
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_left_icon, parent, false);
        LeftIconViewHolder viewHolder = new LeftIconViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
        final LeftIconBean leftIconBean = (LeftIconBean) items.get(position);
        LeftIconViewHolder viewHolder = (LeftIconViewHolder) holder;
        viewHolder.titleView.setText(leftIconBean.getTitle());
        viewHolder.subTitleView.setText(leftIconBean.getSubTitle());
        // The placeholder drawable is shown until Picasso delivers the icon. RGB_565 decoding uses
        // 2 bytes per pixel and drops transparency.
        Picasso.with(context).load(leftIconBean.getImageUrl()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.home_vp_def).into(viewHolder.iconView);
        // A new listener is installed on every bind and captures the final leftIconBean. A
        // recycled holder therefore always routes the bean of its current position, not the one
        // from an earlier bind. Clicks arrive through SafeClickListener's onValidClick.
        viewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onValidClick(View view) {
                RouterControl.getInstance(context).route(context, leftIconBean);
            }
        });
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
