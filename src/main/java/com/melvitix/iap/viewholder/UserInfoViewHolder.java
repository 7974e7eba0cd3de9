package com.melvitix.iap.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easyhome.finance.R;

/**
 * Views of the user info header: name, phone and its icon, info text, balance and the withdraw and
 * recharge buttons. Each is found once by id.
 */
public class UserInfoViewHolder extends RecyclerView.ViewHolder{
	public RelativeLayout userLayout;
	public RelativeLayout balanceLayout;
	public TextView nameText;
	public TextView phoneText;
	public View phoneIcon;
	public TextView userInfoText;
	public TextView balanceText;
	public Button withdrawButton;
	public Button rechargeButton;
	
	public UserInfoViewHolder(View itemView) {
		super(itemView);
		userLayout = (RelativeLayout)itemView.findViewById(R.id.rl_user_info);
		balanceLayout = (RelativeLayout)itemView.findViewById(R.id.rl_capital);
		nameText = (TextView)itemView.findViewById(R.id.tv_name);
		phoneText = (TextView)itemView.findViewById(R.id.tv_phone);
		phoneIcon = itemView.findViewById(R.id.iv_phone_icon);
		userInfoText = (TextView)itemView.findViewById(R.id.tv_user_info);
		balanceText = (TextView)itemView.findViewById(R.id.tv_capital_amount);
		withdrawButton = (Button)itemView.findViewById(R.id.btn_withdraw);
		rechargeButton = (Button)itemView.findViewById(R.id.btn_recharge);
	}
}
