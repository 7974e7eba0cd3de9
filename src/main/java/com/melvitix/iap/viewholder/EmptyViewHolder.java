/*
 * Wraps a row view that needs no binding, so an adapter can show a placeholder or blank item
 * through a plain holder.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row with nothing to bind: an empty list's placeholder, or a floor no component draws.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

	public EmptyViewHolder(View itemView) {
		super(itemView);
	}
}
