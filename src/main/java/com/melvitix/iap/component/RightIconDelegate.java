/*
 * Binds a row showing a title, a subtitle and a small icon for RightIconBean items. A tap anywhere
 * on the row hands the bean to RouterControl. The lifecycle hooks are empty, and the row is never
 * sticky.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.bean.RightIconBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.viewholder.RightIconViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * <Creation Description="iap右侧小图标组件组件组件"/>
 */
public class RightIconDelegate implements AdapterDelegate {
    @Override
    public boolean isForViewType(List<Object> listData, int position) {
        // Matches on type only, so every RightIconBean in the list is shown with this layout.
        return listData.get(position) instanceof RightIconBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_right_icon, viewGroup, false);
        return new RightIconViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> listData, int position, final RecyclerView.ViewHolder holder) {
        final RightIconBean item = (RightIconBean) listData.get(position);
        RightIconViewHolder rightIcon = (RightIconViewHolder) holder;
        //1 填充数据
        rightIcon.titleText.setText(item.getTitle());
        rightIcon.subTitleText.setText(item.getSubTitle());
        // The placeholder drawable shows until Picasso replaces it with the image from
        // getImageUrl. RGB_565 drops the alpha channel and uses two bytes per pixel.
        Picasso.with(context).load(item.getImageUrl()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.home_vp_def).into(rightIcon.iconImage); //设置右部小图标
        //2 组件点击事件
        rightIcon.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onValidClick(View view) {
                // The listener sits on itemView, so the whole row is the tap target. The final
                // bean captured here is the one bound at this position, and a rebind replaces the
                // listener.
                RouterControl.getInstance(context).route(context, item);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean isSticky(List<Object> listData, int position) {
        // Returns false for every position.
        return false;
    }
}
