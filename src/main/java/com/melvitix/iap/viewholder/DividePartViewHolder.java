/*
 * Keeps a row's ll_parent LinearLayout behind a getter; the reference is set once in the
 * constructor and never changed.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.easyhome.finance.R;

public class DividePartViewHolder extends RecyclerView.ViewHolder{

	private LinearLayout parentLayout;

	public DividePartViewHolder(View itemView) {
		super(itemView);
		parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent);
	}

	public LinearLayout getParentLayout() {
		return parentLayout;
	}
}
