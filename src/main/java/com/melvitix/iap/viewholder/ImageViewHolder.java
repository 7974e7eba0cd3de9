/*
 * Holds a row's TouchImageView, found under the same iv_hot_pic id that HotProductViewHolder uses.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvitix.iap.view.TouchImageView;
import com.easyhome.finance.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
	public TouchImageView imageView;
	public ImageViewHolder(View itemView) {
		super(itemView);
		imageView = (TouchImageView)itemView.findViewById(R.id.iv_hot_pic);
	}

}
