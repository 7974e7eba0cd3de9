/*
 * Holds a row's container LinearLayout and title TextView, both found once by id for binding code
 * to fill.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easyhome.finance.R;

public class MoreIconViewHolder extends RecyclerView.ViewHolder{
	public LinearLayout container;
	public TextView titleText;
	public MoreIconViewHolder(View itemView) {
		super(itemView);
		container = (LinearLayout) itemView.findViewById(R.id.ll_container);
		titleText = (TextView) itemView.findViewById(R.id.tv_title);
	}

}
