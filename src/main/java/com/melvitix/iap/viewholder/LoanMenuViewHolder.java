/*
 * Holds the four LinearLayout sections of a loan menu row, each found by its id once at
 * construction.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.easyhome.finance.R;

public class LoanMenuViewHolder extends RecyclerView.ViewHolder{
	public LinearLayout upLimitLayout;
	public LinearLayout repaymentLayout;
	public LinearLayout detailLayout;
	public LinearLayout calculatorLayout;
	
	/**
	 * The fields are public and not final, so binding code reads them directly, and any code could
	 * reassign them.
	 */
	public LoanMenuViewHolder(View itemView) {
		super(itemView);
		upLimitLayout = (LinearLayout) itemView.findViewById(R.id.ll_up_limit);
		repaymentLayout = (LinearLayout) itemView.findViewById(R.id.ll_repayment);
		detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail);
		calculatorLayout = (LinearLayout) itemView.findViewById(R.id.ll_calculator);
	}
}
