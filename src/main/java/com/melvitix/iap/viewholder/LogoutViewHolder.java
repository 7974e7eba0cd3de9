/*
 * Keeps a row's ImageView, found under the iv_bg id, behind a getter; the reference is set once
 * and not replaced.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.easyhome.finance.R;

public class LogoutViewHolder extends RecyclerView.ViewHolder {

	private ImageView iconView;

	public LogoutViewHolder(View itemView) {
		super(itemView);
		iconView = (ImageView) itemView.findViewById(R.id.iv_bg);
	}

	public ImageView getIconView() {
		return iconView;
	}

}
