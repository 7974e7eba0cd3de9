/*
 * Holds a row's ll_container LinearLayout, found once by id so the adapter can fill it without
 * repeated lookups.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.easyhome.finance.R;

public class ArticlesViewHolder extends RecyclerView.ViewHolder {
	public LinearLayout container;
	
	public ArticlesViewHolder(View itemView) {
		super(itemView);
		container = (LinearLayout) itemView.findViewById(R.id.ll_container);
	}

}
