/*
 * Keeps a news row's notice icon, AutoVerticalScrollTextView and parent layout behind getters.
 * Each reference is found by id once in the constructor and never reassigned.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvitix.iap.view.AutoVerticalScrollTextView;
import com.easyhome.finance.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

	private ImageView noticeIcon;
	private AutoVerticalScrollTextView newsText;
	private LinearLayout parentLayout;

	/**
	 * A missing id leaves its field null, and the matching getter then returns null.
	 */
	public NewsViewHolder(View itemView) {
		super(itemView);
		noticeIcon = (ImageView) itemView.findViewById(R.id.iv_small_notice);
		newsText = (AutoVerticalScrollTextView) itemView.findViewById(R.id.tv_news);
		parentLayout = (LinearLayout) itemView.findViewById(R.id.ll_parent);
	}

	public LinearLayout getParentLayout() {
		return parentLayout;
	}

	public ImageView getNoticeIcon() {
		return noticeIcon;
	}

	public AutoVerticalScrollTextView getNewsText() {
		return newsText;
	}

}
