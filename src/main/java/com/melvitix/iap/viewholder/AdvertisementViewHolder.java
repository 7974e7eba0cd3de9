/*
 * Holds the AdvertisementViewPager of a RecyclerView row, looked up once by id so binding code can
 * reuse it.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.iap.view.AdvertisementViewPager;
import com.easyhome.finance.R;

public class AdvertisementViewHolder extends RecyclerView.ViewHolder{
	public AdvertisementViewPager advertisementPager;

	public AdvertisementViewHolder(View itemView) {
		super(itemView);
		advertisementPager = (AdvertisementViewPager)itemView.findViewById(R.id.advertisement);
	}
	
}
