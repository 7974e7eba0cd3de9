/*
 * Holds the title, subtitle and image views of a row, each found once by id when the holder is
 * created.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easyhome.finance.R;

public class ClassificationViewHolder extends RecyclerView.ViewHolder{
	public TextView titleText;
	public TextView subTitleText;
	public ImageView separatorImage;

	/**
	 * Each cast assumes the layout's view type; a mismatch throws ClassCastException here.
	 */
	public ClassificationViewHolder(View itemView) {
		super(itemView);
		titleText = (TextView) itemView.findViewById(R.id.tv_title);
		subTitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
		separatorImage = (ImageView) itemView.findViewById(R.id.iv_bg);
	}

}
