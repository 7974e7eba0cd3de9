/*
 * Holds the two loan icon ImageViews of a row, looked up by id once at construction so the binding
 * code can reuse them.
 */
package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.easyhome.finance.R;

public class EmployeeLoanViewHolder extends RecyclerView.ViewHolder{
	public ImageView employeeLoanIcon;
	public ImageView turnoverLoanIcon;

	public EmployeeLoanViewHolder(View itemView) {
		super(itemView);
		employeeLoanIcon = (ImageView)itemView.findViewById(R.id.iv_employee_loan);
		turnoverLoanIcon = (ImageView)itemView.findViewById(R.id.iv_personal_turnover_loan);
	}
}
