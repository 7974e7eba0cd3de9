/*
 * Holds the title, subtitle and RecyclableImageView icon of a row, found once by id so binding
 * code avoids repeated lookups.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvitix.iap.view.RecyclableImageView;
import com.easyhome.finance.R;

public class LeftIconViewHolder extends RecyclerView.ViewHolder {

	public TextView titleView;
	public TextView subTitleView;
	public RecyclableImageView iconView;
	/**
	 * findViewById returns null when the inflated layout lacks an id, leaving that field null.
	 */
	public LeftIconViewHolder(View itemView) {
		super(itemView);
		titleView = (TextView) itemView.findViewById(R.id.tv_title);
		subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
		iconView = (RecyclableImageView) itemView.findViewById(R.id.iv_pic);
	}

}
