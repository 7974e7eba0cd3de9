/*
 * Holds the views of the top loan area, all found once by id. These are two layouts, the
 * publicity, amount, limit and ad texts, a WaveView from the com.pan.waveview library and a wave
 * line icon.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easyhome.finance.R;
import com.pan.waveview.WaveView;

public class LoanTopViewHolder extends RecyclerView.ViewHolder{
	public RelativeLayout topLayout;
	public LinearLayout amountLayout;
	public TextView publicityText;
	public TextView loanAmountText;
	public TextView loanLimitText;
	public WaveView waveView;
	public ImageView waveLineIcon;
	public TextView adText;

	public LoanTopViewHolder(View itemView) {
		super(itemView);
		
		topLayout = (RelativeLayout) itemView.findViewById(R.id.rl_loan_top);
		amountLayout = (LinearLayout) itemView.findViewById(R.id.ll_top_amount);
		publicityText = (TextView)itemView.findViewById(R.id.tv_publicity);
		loanAmountText = (TextView) itemView.findViewById(R.id.tv_loan_amount);
		loanLimitText = (TextView) itemView.findViewById(R.id.tv_loan_limit);
		// Cast to the library's WaveView, so the layout must declare that type under wv_status or
		// the cast throws.
		waveView = (WaveView) itemView.findViewById(R.id.wv_status);
		waveLineIcon = (ImageView) itemView.findViewById(R.id.iv_wave_line);
		adText = (TextView) itemView.findViewById(R.id.tv_ad);
	}
}
