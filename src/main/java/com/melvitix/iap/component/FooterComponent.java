/*
 * Renders a list footer whose look depends on the stored loadState integer. setLoadState only
 * stores the value, and the views change the next time onBindViewHolder runs for the footer
 * holder. State 0 shows a spinner with a loading prompt, state 1 shows a pull-up prompt, and
 * states 2 and 3 hide the whole row. Because isForViewType always returns false, this delegate
 * never claims a list item by itself.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.viewholder.FooterViewHolder;
import com.easyhome.finance.R;

import java.util.List;

/**
*========================================
*.summary APP首页或者其他列表底部
*========================================
*/
public class FooterComponent implements AdapterDelegate {

    /**
     * Starts at 2, so the footer stays hidden until setLoadState gives another value.
     */
    private int loadState = 2;

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        // Inflating with a null root drops the layout's own layout params, so full-width,
        // wrap-content params are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_footer, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Context context, List<Object> items, int position, ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // Values outside 0 to 3 match no case and leave the holder as it was last bound.
        switch (loadState) {
            case 0:
                // 正在加载
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.promptText.setText("正在加载...");
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 有数据
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.promptText.setText("上拉加载更多");
                footerViewHolder.itemView.setVisibility(View.VISIBLE);
                break;
            // States 2 and 3 are handled the same way: the item view is hidden with GONE and its
            // text and progress views are left untouched.
            case 2:
                // 无数据
                footerViewHolder.itemView.setVisibility(View.GONE);
                break;
            case 3:
                // 加载失败
                footerViewHolder.itemView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(Context context, ViewHolder viewHolder) {

    }

    @Override
    public void onViewDetachedFromWindow(Context context, ViewHolder viewHolder) {

    }

    @Override
    public void onViewRecycled(Context context, ViewHolder viewHolder) {

    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return false;
    }

    /**
     * 设置当前底部加载的状态
     *
     * @param state 当前底部加载的状态值
     */
    public void setLoadState(int state) {
        // Only the field changes; the footer must be rebound before the new state is shown.
        this.loadState = state;
    }
}
