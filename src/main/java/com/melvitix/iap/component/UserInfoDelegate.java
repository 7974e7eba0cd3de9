/*
 * Binds the user header row of the home list, chosen only for UserDefinedBean items whose id is
 * "floor_user_info". On each bind it reads login state, real-name status, account type and loan
 * info from the SessionManager singleton. From these it picks one of five display states, setting
 * the name, phone and balance and the enabled look of the recharge and withdraw buttons. Taps open
 * login, real-name authentication, user info or web app pages. Balance queries in refreshBalance
 * carry the request tag "UserInfo", the tag that onViewRecycled cancels. validateResponse checks a
 * server reply code and shows an error dialog when the check fails.
 */
package com.melvitix.iap.component;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.framework.plugins.CPJump;
import com.melvitix.iap.bean.UserDefinedBean;
import com.melvitix.iap.core.AdapterDelegate;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.ui.realnameauth.RealNameAuthActivity;
import com.melvitix.iap.ui.setting.userinfo.UserInfoActivity;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DialogFactory;
import com.melvitix.iap.util.FormatUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.viewholder.UserInfoViewHolder;
import com.easyhome.finance.R;
import com.flyco.dialog.widget.NormalDialog;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONObject;

/**
 * <Creation Description="用户明显的组件类型"/>
 */
public class UserInfoDelegate implements AdapterDelegate {
    @Override
    public boolean isForViewType(List<Object> listData, int position) {
        // Both checks are needed: a UserDefinedBean with any other id does not match here, and the
        // cast runs only after the instanceof test passes.
        return listData.get(position) instanceof UserDefinedBean && "floor_user_info".equals(((UserDefinedBean) listData.get(position)).getId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_user_info, viewGroup, false);
        return new UserInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> listData, int position, final RecyclerView.ViewHolder holder) {
        // The context must be an IAPRootActivity; any other context makes this cast throw
        // ClassCastException before anything is bound.
        final IAPRootActivity activity = (IAPRootActivity) context;
        final UserInfoViewHolder userInfo = (UserInfoViewHolder) holder;
        //1 填充数据
        if (SessionManager.getInstance().isLoggedIn()) { //已登录
            // Every branch below sets the name text, the balance text, the userLayout click target
            // and the enabled state of balanceLayout and both buttons. A recycled holder still
            // carries the values from its previous bind, so each branch must set them all.
            UserBean userBean = SessionManager.getInstance().getUser(); //登录用户信息的bean
            // The shown phone number comes from getUserId, masked by FormatUtil.maskPhone.
            userInfo.phoneText.setText(FormatUtil.maskPhone(userBean.getUserId())); //用户手机号赋值
            userInfo.phoneText.setVisibility(View.VISIBLE);
            userInfo.phoneIcon.setVisibility(View.VISIBLE);
            //1.1 查询用户是否实名认证
            if (SessionManager.getInstance().isRealNameVerified()) { //已实名认证，客户姓名赋值，点击跳转用户信息
                userInfo.nameText.setText(userBean.getCifName()); //客户姓名赋值
                // Each userLayout listener ignores a tap when AppUtil.isFastClick returns true.
                // Otherwise it opens the screen for the current state: user info here, real-name
                // authentication or login in the other branches.
                userInfo.userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtil.isFastClick()) {
                            activity.startActivity(new Intent(activity, UserInfoActivity.class));
                        }
                    }
                });
                //1.2 显示余额

                if (SessionManager.getInstance().isSecondAccount()) {//二类户显示用户余额
                    if (SessionManager.getInstance().getLoanInfo() != null) { //二类户且账户信息非空
                        String acBlnc = SessionManager.getInstance().getLoanInfo().getAcblnc();
                        // The balance text gets "元" appended. For example, "1200.50" shows as
                        // "1200.50元", and a null or empty value shows as "0元".
                        userInfo.balanceText.setText(TextUtils.isEmpty(acBlnc) ? "0元" : acBlnc + "元");

                        userInfo.balanceLayout.setEnabled(true);
                        userInfo.balanceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!AppUtil.isFastClick()) {
                                    // The balance area opens the "TrsDetail" web app page with an
                                    // empty string as the third argument, while recharge and
                                    // withdraw pass null.
                                    CPJump.askWebAppInfo(context, "TrsDetail", "");
                                }
                            }
                        });
                        // Recharge is enabled for any second-class account that has loan info,
                        // whatever the balance.
                        userInfo.rechargeButton.setBackgroundResource(R.drawable.bg_recharge);
                        userInfo.rechargeButton.setEnabled(true);
                        userInfo.rechargeButton.setOnClickListener(new View.OnClickListener() {
                            @Override

                            public void onClick(View v) {
                                if (!AppUtil.isFastClick()) {
                                    CPJump.askWebAppInfo(context, "Recharge", null);
                                }
                            }
                        });
                        // The test is text equality, so only an empty value or the exact string
                        // "0" disables the withdraw button.
                        if (TextUtils.isEmpty(acBlnc) || "0".equals(acBlnc)) { //可提现0
                            userInfo.withdrawButton.setBackgroundResource(R.drawable.bg_unclickable); //背景设置未开通提现
                            // No new listener is set here. A listener left from an earlier bind
                            // stays attached, but setEnabled(false) stops clicks from reaching it.
                            userInfo.withdrawButton.setEnabled(false);
                        } else { //可提现非0
                            userInfo.withdrawButton.setBackgroundResource(R.drawable.bg_withdraw); //背景设置提现
                            userInfo.withdrawButton.setEnabled(true);
                            userInfo.withdrawButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!AppUtil.isFastClick()) {
                                        CPJump.askWebAppInfo(context, "Withdrawals", null);
                                    }
                                }
                            });
                        }
                    } else { //账户信息为空，充值提现不可用
                        // With no loan info, the balance shows "--" and every money action is
                        // disabled, the same as in the non-second-account and unverified states.
                        userInfo.balanceText.setText("--");
                        userInfo.withdrawButton.setBackgroundResource(R.drawable.bg_unclickable); //未开通状态
                        userInfo.withdrawButton.setEnabled(false);
                        userInfo.rechargeButton.setBackgroundResource(R.drawable.bg_unclickable); //充值未开通状态
                        userInfo.rechargeButton.setEnabled(false);
                        userInfo.balanceLayout.setEnabled(false);
                    }
                } else { //非二类户，充值提现不可用，余额显示“--”
                    userInfo.balanceText.setText("--");
                    userInfo.withdrawButton.setBackgroundResource(R.drawable.bg_unclickable); //未开通状态
                    userInfo.withdrawButton.setEnabled(false);
                    userInfo.rechargeButton.setBackgroundResource(R.drawable.bg_unclickable); //充值未开通状态
                    userInfo.rechargeButton.setEnabled(false);
                    userInfo.balanceLayout.setEnabled(false);
                }
            } else {
                // Unverified users see a prompt in the name slot. The phone stays visible because
                // they are logged in.
                userInfo.nameText.setText("去实名认证");
                userInfo.userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtil.isFastClick()) {
                            context.startActivity(new Intent(context, RealNameAuthActivity.class));
                        }
                    }
                });
                userInfo.balanceText.setText("--");
                userInfo.withdrawButton.setBackgroundResource(R.drawable.bg_unclickable); //未开通状态
                userInfo.withdrawButton.setEnabled(false);
                userInfo.rechargeButton.setBackgroundResource(R.drawable.bg_unclickable); //充值未开通状态
                userInfo.rechargeButton.setEnabled(false);
                userInfo.balanceLayout.setEnabled(false);
            }
        } else { //未登录，显示“登录”
            userInfo.nameText.setText("登录");
            // The phone text is cleared as well as hidden, so no number from an earlier bind stays
            // in the view.
            userInfo.phoneText.setText(""); //用户手机号赋值
            userInfo.phoneText.setVisibility(View.GONE);
            userInfo.phoneIcon.setVisibility(View.GONE);
            userInfo.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppUtil.isFastClick()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            userInfo.balanceText.setText("--");
            userInfo.withdrawButton.setBackgroundResource(R.drawable.bg_unclickable); //未开通状态
            userInfo.withdrawButton.setEnabled(false);
            userInfo.rechargeButton.setBackgroundResource(R.drawable.bg_unclickable); //充值未开通状态
            userInfo.rechargeButton.setEnabled(false);
            userInfo.balanceLayout.setEnabled(false);
        }
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {
        // Only logs; the holder keeps its bound state while detached.
        LogUtils.logVerbose("TAG", "onViewDetachedFromWindow");
    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {
        LogUtils.logVerbose("TAG", "onViewRecycled");
        // Cancels pending requests tagged "UserInfo", the same tag refreshBalance passes, so a
        // balance query is stopped once its holder is recycled.
        RequestManager.getInstance(context).cancel("UserInfo");
    }

    @Override
    public boolean isSticky(List<Object> listData, int position) {
        // Returns true for every position, so this row is always reported as sticky.
        return true;
    }


    /**
     * Queries the balance with an empty parameter map. A reply updates the holder only when the
     * activity's handleResponse accepts it, and errors are only logged.
     */
    private void refreshBalance(final Context context, final UserInfoViewHolder holder) { //查询余额
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        RequestManager.getInstance(context).sendRequest("YsConsumerLoanLimitQuery.do", "UserInfo", arrayMap, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(final Object response) {
                LogUtils.logVerbose("TAG", response + "");
                if (((IAPRootActivity) context).handleResponse(response)) {
                    // optString on the parsed JSONObject returns an empty string when "acblnc" is
                    // absent, so a missing field shows as "--元".
                    String acBlnc = JsonUtils.parseObject(response.toString()).optString("acblnc");
                    holder.balanceText.setText(TextUtils.isEmpty(acBlnc) ? "--元" : acBlnc + "元");

                    // The withdraw rule matches the one used at bind time: the button is enabled
                    // unless the balance text is empty or exactly "0".
                    if (TextUtils.isEmpty(acBlnc) || "0".equals(acBlnc)) { //可提现0
                        holder.withdrawButton.setBackgroundResource(R.drawable.bg_unclickable); //背景设置未开通提现
                        holder.withdrawButton.setEnabled(false);
                    } else { //可提现非0
                        holder.withdrawButton.setBackgroundResource(R.drawable.bg_withdraw); //背景设置提现
                        holder.withdrawButton.setEnabled(true);
                        holder.withdrawButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(context, "Withdrawals", null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(final Object response) {
                LogUtils.logVerbose("TAG", response + "");
            }
        });
    }

    /**
     * Returns false for a null response. It also returns false when "_RejCode" is not "000000",
     * after showing a one-button dialog with the "jsonError" text. Otherwise it returns true.
     */
    public boolean validateResponse(final Context context, final Object response) {
        if (response == null) {
            Logger.d("response == null");
            return false;
        }
        final JSONObject resp = JsonUtils.parseObject(response.toString());
        if (!"000000".equals(JsonUtils.optString(resp, "_RejCode"))) {
            final NormalDialog dialog = DialogFactory.createDialog(context, JsonUtils.optString(resp, "jsonError"));
            dialog.btnNum(1).btnText("确定");
            // The single button only cancels the dialog. The method returns false before the tap,
            // because show does not wait for it.
            dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.cancel();
                }
            }); //cancel按键监听;
            dialog.show();
            return false;
        }
        return true;
    }
}
