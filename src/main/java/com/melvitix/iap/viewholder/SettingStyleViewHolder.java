/*
 * Holds the subtitle, title and icon views of a settings row, each found by id once when the
 * holder is built.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easyhome.finance.R;

public class SettingStyleViewHolder extends RecyclerView.ViewHolder{
	public TextView subTitleText;
	public TextView titleText;
	public ImageView iconImage;
	
	public SettingStyleViewHolder(View itemView) {
		super(itemView);
		// This id is tv_subTitle, not the tv_sub_title that the icon holders use.
		subTitleText = (TextView) itemView.findViewById(R.id.tv_subTitle);
		titleText = (TextView) itemView.findViewById(R.id.tv_title);
		iconImage = (ImageView) itemView.findViewById(R.id.iv_func);
	}
}
