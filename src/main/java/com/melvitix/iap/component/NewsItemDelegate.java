/*
 * Shows a NewsBean row as a ticker of NewsSubBean entries in a RecyclerView, using
 * AutoVerticalScrollTextView. Binding paints the row background, loads the icon with Picasso, sets
 * the text style and timing, and hands over the list. A tapped entry is passed to RouterControl.
 * Scrolling starts when the holder is attached to the window and stops when it is detached.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.bean.NewsBean;
import com.melvitix.iap.bean.NewsSubBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.StringChecks;
import com.melvitix.iap.view.AutoVerticalScrollTextView;
import com.melvitix.iap.viewholder.NewsViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsItemDelegate implements AdapterDelegate {

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return items.get(position) instanceof NewsBean;
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        // Stops the ticker while the row is off screen. This is the counterpart of the start in
        // onViewAttachedToWindow.
        newsViewHolder.getNewsText().stopAutoScroll();
    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, final List<Object> items, final int position, RecyclerView.ViewHolder holder) {
        NewsBean newsBean = (NewsBean) items.get(position);
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        // Holders are reused, so views left by an earlier bind are removed before this bean's
        // entries are added.
        newsViewHolder.getNewsText().removeAllViews();

        // The colour is parsed only if it is non-empty and passes StringChecks.isColorString, so
        // Color.parseColor is not handed an empty value. An empty value falls back to white.
        if (!TextUtils.isEmpty(newsBean.getBackground()) && StringChecks.isColorString(newsBean.getBackground())) {
            newsViewHolder.getParentLayout().setBackgroundColor(Color.parseColor(newsBean.getBackground()));
        } else {
            newsViewHolder.getParentLayout().setBackgroundColor(Color.WHITE);
        }

        final ArrayList<NewsSubBean> datas = newsBean.getList();
        // A null or empty list returns after the background is set. The ticker stays empty, and
        // neither the icon nor the click listener is updated.
        if (datas == null || datas.size() == 0) {
            return;
        }
        // When there is no URL, the icon view is left as it was, which may be an image from a
        // recycled bind. RGB_565 uses two bytes per pixel and has no alpha.
        if (!TextUtils.isEmpty(newsBean.getPointImageUrl())) {
            Picasso.with(context).load(newsBean.getPointImageUrl()).config(Bitmap.Config.RGB_565).into(newsViewHolder.getNoticeIcon());
        }
        newsViewHolder.getNewsText().setTextStyle(14.0F, 0, Color.parseColor("#7b7b7b"));
        newsViewHolder.getNewsText().setTextStillTime(3000);//设置停留时长间隔
        newsViewHolder.getNewsText().setAnimTime(500);//设置进入和退出的时间间隔
        newsViewHolder.getNewsText().setOnItemClickListener(new AutoVerticalScrollTextView.OnItemClickListener() {
            @Override
            public void onItemClick(NewsSubBean item) {
                // Taps in quick succession, as judged by AppUtil.isFastClick, are dropped. Null
                // items are ignored too.
                if (AppUtil.isFastClick()) {
                    return;
                }
                if (item != null) {
                    RouterControl control = RouterControl.getInstance(context);
                    control.route(context, item);
                }
            }
        });
        // The list is set last, after the style, timing and listener are in place.
        newsViewHolder.getNewsText().setTextList(datas);
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {
        NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
        newsViewHolder.getNewsText().startAutoScroll();
    }

    /**
     * Nothing is released here. Scrolling is already handled by the detach hook.
     */
    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {
    }
}
