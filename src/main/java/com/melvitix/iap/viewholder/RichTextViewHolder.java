/*
 * Keeps a row's ll_container LinearLayout behind a getter; the reference is found once in the
 * constructor and not replaced.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.easyhome.finance.R;

public class RichTextViewHolder extends RecyclerView.ViewHolder{


	private LinearLayout container;

	public RichTextViewHolder(View itemView) {
		super(itemView);
		container = (LinearLayout) itemView.findViewById(R.id.ll_container);
	}

	public LinearLayout getContainer() {
		return container;
	}
	
}
