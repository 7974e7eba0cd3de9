/*
 * Renders an ArticlesBean as a vertical stack of rows inside the holder's container, one row
 * inflated per LeftIconBean. Each row shows the bean's title, subtitle and remote image, and
 * routes that same bean through RouterControl when clicked. Rows are rebuilt from scratch on every
 * bind, so the only per-item state lives in the container's child views.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitix.iap.bean.ArticlesBean;
import com.melvitix.iap.bean.LeftIconBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.viewholder.ArticlesViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ArticlesComponent implements AdapterDelegate{

	@Override
	public boolean isForViewType(List<Object> items, int position) {
		return items.get(position) instanceof ArticlesBean;
	}

	@Override
	public ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_view_articles, parent,false);
		return new ArticlesViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final Context context, List<Object> items, int position, ViewHolder holder) {
		ArticlesViewHolder articlesViewHolder = (ArticlesViewHolder) holder;

		final ArticlesBean dataBean = (ArticlesBean) items.get(position);
		// Without this clear, each rebind of a reused holder would append another full set of
		// rows, and a null list would keep the rows of the item bound before.
		articlesViewHolder.container.removeAllViews();
		// A null list is allowed and leaves the container empty after the clear above.
		if(dataBean.getList() != null){
			ArrayList<LeftIconBean> dataList = dataBean.getList();
			View childView;
			for (int i = 0; i < dataList.size(); i++) {
				// Declared final so each row's click listener keeps its own bean rather than the
				// loop's last value.
				final LeftIconBean leftIconBean = dataList.get(i);

				// With a null root the row's own layout_ attributes are not turned into layout
				// params, so addView below gives it the container's default params instead.
				childView = LayoutInflater.from(context).inflate(R.layout.item_view_left_icon,  null, false);
				TextView titleView = (TextView) childView.findViewById(R.id.tv_title);
				titleView.setText(leftIconBean.getTitle());
				TextView subTitleView = (TextView) childView.findViewById(R.id.tv_sub_title);
				subTitleView.setText(leftIconBean.getSubTitle());

				 // RGB_565 stores each pixel in two bytes with no alpha, half of ARGB_8888, and
				 // home_vp_def is shown until the download finishes.
				 Picasso.with(context).load(leftIconBean.getImageUrl()).config(Bitmap.Config.RGB_565).placeholder(R.drawable.home_vp_def).into((ImageView)childView.findViewById(R.id.iv_pic));
				// Clicks that SafeClickListener passes on to onValidClick route this row's
				// LeftIconBean.
				childView.setOnClickListener(new SafeClickListener(){
					@Override
					public void onValidClick(View v) {
						RouterControl.getInstance(context).route(context, leftIconBean);
					}
				});
				articlesViewHolder.container.addView(childView);
			}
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
}
