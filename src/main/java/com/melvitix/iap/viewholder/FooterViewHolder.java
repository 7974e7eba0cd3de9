/*
 * Holds the prompt text and progress bar of a list footer row, both found by id when the holder is
 * created.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easyhome.finance.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
	public TextView promptText;
	public ProgressBar progressBar;

	public FooterViewHolder(View itemView) {
		super(itemView);
		promptText = (TextView) itemView.findViewById(R.id.tv_load_prompt);
		progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
	}

}
