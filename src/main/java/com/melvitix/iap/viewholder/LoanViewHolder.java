/*
 * Holds three RelativeLayout entries of a loan row, for consumer, employee and turnover loans,
 * looked up once by id for binding code.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.easyhome.finance.R;

public class LoanViewHolder extends RecyclerView.ViewHolder {
	public RelativeLayout consumerLoanLayout;
	public RelativeLayout employeeLoanLayout;
	public RelativeLayout turnoverLoanLayout;
	
	public LoanViewHolder(View itemView) {
		super(itemView);
		consumerLoanLayout = (RelativeLayout)itemView.findViewById(R.id.rl_consumer_loan);
		employeeLoanLayout = (RelativeLayout)itemView.findViewById(R.id.rl_employee_loan);
		turnoverLoanLayout = (RelativeLayout)itemView.findViewById(R.id.rl_personal_turnover_loan);
	}
}
