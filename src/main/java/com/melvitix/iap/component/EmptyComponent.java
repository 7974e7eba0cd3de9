/*
 * Provides a placeholder row that is inflated from item_view_empty and never bound with data.
 * Since isForViewType always returns false, this delegate never claims an item by itself. All of
 * its lifecycle callbacks are empty.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.viewholder.EmptyViewHolder;
import com.easyhome.finance.R;

import java.util.List;

/**
 *========================================
 *.summary 用作组件中响应渲染器或者组件ViewType未找到而使用的渲染器
 *========================================
 */
public class EmptyComponent implements AdapterDelegate {

	@Override
	public boolean isForViewType(List<Object> items, int position) {
		return false;
	}

	@Override
	public ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
		// 隐藏楼层
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_empty, parent, false);
		// The layout is inflated with the parent's context rather than the context argument.
		return new EmptyViewHolder(view);
	}

	/**
	 * Nothing is bound, so one holder can stand in for any item.
	 */
	@Override
	public void onBindViewHolder(Context context, List<Object> items, int position, ViewHolder holder) {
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
}
