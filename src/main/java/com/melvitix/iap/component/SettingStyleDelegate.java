/*
 * Binds a settings-style row for SettingStyleBean items, showing a title, a subtitle and a square
 * icon. A tap on the row routes the bean through RouterControl. Unlike the right-icon row, the
 * icon is cropped to a fixed size and no placeholder is shown while it loads. The lifecycle hooks
 * are empty, and the row is never sticky.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.bean.SettingStyleBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.viewholder.SettingStyleViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * <Creation Description="模板组件01"/>
 */
public class SettingStyleDelegate implements AdapterDelegate {
    @Override
    public boolean isForViewType(List<Object> listData, int position) {
        // Matches by type alone, so every SettingStyleBean in the list uses this delegate.
        return listData.get(position) instanceof SettingStyleBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_settingstyle, viewGroup, false);
        return new SettingStyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> listData, int position, RecyclerView.ViewHolder holder) {
        final SettingStyleBean item = (SettingStyleBean) listData.get(position);
        SettingStyleViewHolder settingStyle = (SettingStyleViewHolder) holder; //模板组件01(设置样式)
        //1 填充数据
        settingStyle.titleText.setText(item.getTitle());
        settingStyle.subTitleText.setText(item.getSubTitle());
        // The icon box is 30dp square, converted to pixels for the current density by
        // AppUtil.dpToPx. centerCrop fills that square by trimming the longer side, and Picasso
        // needs the resize call before centerCrop.
        Picasso.with(context).load(item.getImageUrl()).config(Bitmap.Config.RGB_565).resize(AppUtil.dpToPx(context, 30.0F), AppUtil.dpToPx(context, 30.0F)).centerCrop().into(settingStyle.iconImage); //设置右部小图标
        //2 组件点击事件
        settingStyle.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onValidClick(View view) {
                // The whole itemView is the tap target, and the bean routed is the one captured
                // for this bind.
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
