/*
 * Holds the title, subtitle and RecyclableImageView icon of a row; it looks up the same three ids
 * as LeftIconViewHolder.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvitix.iap.view.RecyclableImageView;
import com.easyhome.finance.R;

public class RightIconViewHolder extends RecyclerView.ViewHolder{
	public TextView titleText;
	public TextView subTitleText;
	public RecyclableImageView iconImage;
	public RightIconViewHolder(View itemView) {
		super(itemView);
		titleText = (TextView)itemView.findViewById(R.id.tv_title);
		subTitleText = (TextView)itemView.findViewById(R.id.tv_sub_title);
		iconImage = (RecyclableImageView) itemView.findViewById(R.id.iv_pic);
	}
}
