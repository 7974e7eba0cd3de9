/*
 * Renders an auto-scrolling advertisement pager for each AdvertisementBean in the list. The
 * holder's pager receives the whole bean on bind, and a tap on one of its entries sends that
 * AdvertisementSubBean to RouterControl. Attach and detach callbacks start and stop auto-scroll,
 * so the pager only turns pages while its row is on screen. Recycling does nothing, and isSticky
 * always returns false.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.iap.bean.AdvertisementBean;
import com.melvitix.iap.bean.AdvertisementSubBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.listener.AdvertisementClickListener;
import com.melvitix.iap.viewholder.AdvertisementViewHolder;
import com.easyhome.finance.R;

import java.util.List;

public class AdvertisementComponent implements AdapterDelegate {
	@Override
	public boolean isForViewType(List<Object> items, int position) {
		return items.get(position) instanceof AdvertisementBean;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
		View bannerView = LayoutInflater.from(context).inflate(R.layout.item_view_advertisement, parent, false);
		return new AdvertisementViewHolder(bannerView);
	}

	@Override
	public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
		AdvertisementViewHolder advertisementViewHolder = (AdvertisementViewHolder) holder;
		AdvertisementBean advertisementBean = (AdvertisementBean) items.get(position);
		// The listener is rebuilt on every bind and holds the context passed to that bind, which
		// must be final so the anonymous class can capture it.
		advertisementViewHolder.advertisementPager.setData(advertisementBean, new AdvertisementClickListener() {
			@Override
			protected void onAdvertisementClick(AdvertisementSubBean advertisementSubBean) {
				RouterControl.getInstance(context).route(context, advertisementSubBean);
			}
		});
	}

	@Override
	public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder viewHolder) {
		AdvertisementViewHolder advertisementViewHolder = (AdvertisementViewHolder) viewHolder;
		// This must pair with stopAutoScroll on detach; otherwise a pager that has scrolled off
		// screen would keep changing pages.
		advertisementViewHolder.advertisementPager.startAutoScroll();
	}

	@Override
	public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder viewHolder) {
		AdvertisementViewHolder advertisementViewHolder = (AdvertisementViewHolder) viewHolder;
		advertisementViewHolder.advertisementPager.stopAutoScroll();
	}

	@Override
	public void onViewRecycled(Context context, RecyclerView.ViewHolder viewHolder) {

	}

	@Override
	public boolean isSticky(List<Object> items, int position) {
		return false;
	}
}
