/*
 * Shows two loan entry images for the UserDefinedBean whose id is "yuangongdai". The first image
 * is always shown; on click it checks the SessionManager login and staff flags before opening the
 * "StaffLoan" web app or showing an alert. The second image is only shown to logged-in enterprise
 * users, and its click checks the session again and the user's E_Mchtno before opening
 * "RLTMainPage". Of the delegates here, it is the only one whose isSticky returns true.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.framework.plugins.CPJump;
import com.melvitix.iap.bean.UserDefinedBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.viewholder.EmployeeLoanViewHolder;
import com.easyhome.finance.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
*========================================
*.summary 员工贷款，个人转贷款入口component
*========================================
*/
public class EmployeeLoanComponent implements AdapterDelegate{
	@Override
	public boolean isForViewType(List<Object> items, int position) {
		// Calling equals on the literal means a null id simply returns false instead of throwing.
		if(items.get(position) instanceof UserDefinedBean && "yuangongdai".equals(((UserDefinedBean) items.get(position)).getId())){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void onViewDetachedFromWindow(Context context, ViewHolder viewHolder) {

	}

	@Override
	public ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_view_employee_loan, parent,false);
		return new EmployeeLoanViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final Context context, List<Object> items, int position, ViewHolder holder) {
		EmployeeLoanViewHolder employeeLoanViewHolder = (EmployeeLoanViewHolder) holder;

		// This image comes from a local mipmap resource and is shown on every bind, whatever the
		// session state.
		Picasso.with(context).load(R.mipmap.img_employee_loan).into(employeeLoanViewHolder.employeeLoanIcon);
		employeeLoanViewHolder.employeeLoanIcon.setVisibility(View.VISIBLE);
		employeeLoanViewHolder.employeeLoanIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The session is read when the image is clicked, not when the row is bound, so
				// login changes after binding are respected.
				if(!SessionManager.getInstance().isLoggedIn()) {
					DialogUtil.showLoginRequired(context);
				} else{
					if(SessionManager.getInstance().isStaff()){
						// 申请员工贷款
						CPJump.askWebAppInfo(context, "StaffLoan", null);
					}else{
						DialogUtil.showAlert(context, "您不是示例企业内部员工或暂无员工贷申请资格，无法申请员工贷款");
					}
				}
			}
		});

		// The second image depends on the session at bind time; a holder bound while logged out
		// shows it only after a later rebind.
		if(SessionManager.getInstance().isLoggedIn() && SessionManager.getInstance().isEnterpriseUser()){
			Picasso.with(context).load(R.mipmap.img_personal_turnover_loan).into(employeeLoanViewHolder.turnoverLoanIcon);
			employeeLoanViewHolder.turnoverLoanIcon.setVisibility(View.VISIBLE);
			employeeLoanViewHolder.turnoverLoanIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The checks are repeated on click because the session can change between bind
					// and click.
					if(!SessionManager.getInstance().isLoggedIn()) {
						// 未登录
						DialogUtil.showLoginRequired(context);
					} else{
						// Enterprise users still need a non-empty E_Mchtno on the session's user;
						// an empty value shows an alert instead of opening the web app.
						if(!SessionManager.getInstance().isEnterpriseUser()){
							// 未申请企业户
							DialogUtil.showAlert(context, "您未申请企业账户,无法申请乐商流水贷");
						}else{
							// 已申请企业户
							if(TextUtils.isEmpty(SessionManager.getInstance().getUser().getE_Mchtno())){
								// 账户中Mchtno为空，显示弹框
								DialogUtil.showAlert(context, "您不是示例企业内部商户,无法申请乐商流水贷");
							}else{
								// 进入乐商流水贷
								CPJump.askWebAppInfo(context, "RLTMainPage", null);
							}
						}
					}
				}
			});
		}else{
			// GONE is set explicitly because a reused holder may still show the image from a bind
			// made while the user qualified.
			employeeLoanViewHolder.turnoverLoanIcon.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onViewAttachedToWindow(Context context, ViewHolder viewHolder) {

	}

	@Override
	public void onViewRecycled(Context context, ViewHolder viewHolder) {

	}

	@Override
	public boolean isSticky(List<Object> items, int position) {
		// Returns true for every position, whatever the item.
		return true;
	}
}
