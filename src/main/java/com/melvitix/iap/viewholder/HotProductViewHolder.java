/*
 * Holds the TouchImageView found under the iv_hot_pic id in a row, so binding code can reuse it.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.iap.view.TouchImageView;
import com.easyhome.finance.R;

public class HotProductViewHolder extends RecyclerView.ViewHolder{
	
	public TouchImageView picView;

	public HotProductViewHolder(View itemView) {
		super(itemView);
		picView = (TouchImageView) itemView.findViewById(R.id.iv_hot_pic);
	}
}
