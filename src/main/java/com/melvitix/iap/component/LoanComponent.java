/*
 * Renders a loan panel for UserDefinedBean items whose id is "floor_loan_detail_1". The
 * consumer-loan entry is kept clickable on every bind. Its tap opens login when logged out;
 * otherwise it checks SessionManager for a loan and then for signing. It opens a web-app page
 * through CPJump.askWebAppInfo by name or shows a dialog. The employee-loan and turnover-loan
 * entries are shown and enabled only when logged in and SessionManager reports that loan at bind
 * time. Their taps check signing before opening their pages.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.framework.plugins.CPJump;
import com.melvitix.iap.bean.UserDefinedBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.viewholder.LoanViewHolder;
import com.easyhome.finance.R;

import java.util.List;

public class LoanComponent implements AdapterDelegate {

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // Both the type and the id must match. Any other UserDefinedBean is not claimed by this
        // component.
        return items.get(position) instanceof UserDefinedBean && "floor_loan_detail_1".equals(((UserDefinedBean) items.get(position)).getId());
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_loan, parent, false);
        LoanViewHolder viewHolder = new LoanViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {
        LoanViewHolder viewHolder = (LoanViewHolder) holder;
        // The tap checks run in order: login, then hasLoan, then isSigned. A logged-in user with a
        // loan who has not signed sees the unsigned dialog rather than LoanDetail.
        viewHolder.consumerLoanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppConfig.loggedIn) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    if (SessionManager.getInstance().hasLoan()) {
                        if (SessionManager.getInstance().isSigned()) {
                            CPJump.askWebAppInfo(context, "LoanDetail", null);
                        } else {
                            DialogUtil.showUnsignedDialog(context);
                        }
                    } else {
                        DialogUtil.showNoLoanDialog(context);
                    }
                }
            }
        });

        // Visibility is decided at bind time from the current session. A later login or logout
        // changes these entries only when the row is bound again.
        if (AppConfig.loggedIn) {
            if (SessionManager.getInstance().hasEmployeeLoan()) {
                viewHolder.employeeLoanLayout.setVisibility(View.VISIBLE);
                // Hiding an entry also disables it. Any listener left from an earlier bind stays
                // attached but cannot fire while the entry is disabled and gone.
                viewHolder.employeeLoanLayout.setEnabled(true);
                viewHolder.employeeLoanLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The login flag is re-checked on tap, because the session can end after
                        // the row was bound.
                        if (!AppConfig.loggedIn) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        } else {
                            if (SessionManager.getInstance().isSigned()) {
                                CPJump.askWebAppInfo(context, "EmployeeLoanDetail", null);
                            } else {
                                DialogUtil.showUnsignedDialog(context);
                            }
                        }
                    }
                });
            } else {
                viewHolder.employeeLoanLayout.setVisibility(View.GONE);
                viewHolder.employeeLoanLayout.setEnabled(false);
            }

            if (SessionManager.getInstance().hasTurnoverLoan()) {
                viewHolder.turnoverLoanLayout.setVisibility(View.VISIBLE);
                viewHolder.turnoverLoanLayout.setEnabled(true);
                viewHolder.turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This handler checks only the signing flag when tapped, unlike the
                        // employee handler, which also re-checks login.
                        if (SessionManager.getInstance().isSigned()) {
                            CPJump.askWebAppInfo(context, "RLTTrsDetail", null);
                        } else {
                            DialogUtil.showUnsignedDialog(context);
                        }
                    }
                });
            } else {
                viewHolder.turnoverLoanLayout.setVisibility(View.GONE);
                viewHolder.turnoverLoanLayout.setEnabled(false);
            }

        } else {
            // When logged out, both optional entries are hidden and disabled, so only the
            // consumer-loan entry remains usable.
            viewHolder.employeeLoanLayout.setVisibility(View.GONE);
            viewHolder.employeeLoanLayout.setEnabled(false);
            viewHolder.turnoverLoanLayout.setVisibility(View.GONE);
            viewHolder.turnoverLoanLayout.setEnabled(false);
        }

    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public boolean isSticky(List<Object> items, int position) {
        // Every position of this component is reported as sticky.
        return true;
    }
}
