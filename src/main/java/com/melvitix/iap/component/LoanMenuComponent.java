/*
 * Renders the loan menu row for the UserDefinedBean item whose id is "loan_up_limit" and handles
 * taps on its four buttons. The apply, repayment and detail buttons go through handleMenuClick. It
 * checks login, real-name verification and card binding in that order, shows the prompt for the
 * first check that fails, and then reads status1 of the session's loan record. Only status
 * "SQZT_JH" lets the tap go on. Apply then calls queryApproveState, which sends a request and,
 * based on the returned status, opens the "DrawMoney" web page or shows an alert. The calculator
 * button skips all these checks.
 */
package com.melvitix.iap.component;

import android.content.Context;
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
import com.melvitix.iap.core.bean.ConsumerLoanBean;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.ResponseChecker;
import com.melvitix.iap.viewholder.LoanMenuViewHolder;
import com.easyhome.finance.R;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 贷款列表条目操作按钮组件
 */
public class LoanMenuComponent implements AdapterDelegate {

    /**
     * Also the tag under which queryApproveState sends its request through RequestManager.
     */
    public static final String componentName = "LoanMenuComponent";

    /**
     * Menu Codes
     */
    public static final int applyCode = 17;
    /**
     * These values are case labels in handleMenuClick's switch, so each must stay a distinct
     * compile-time constant.
     */
    public static final int repaymentCode = 18;
    public static final int loanDetailCode = 19;
    public static final int drawCode = 20;

    @Override
    public boolean isSticky(List<Object> items, int position) {
        return true;
    }

    @Override
    public boolean isForViewType(List<Object> items, int position) {
        // Both the type and the id must match; any other UserDefinedBean, or any other type at
        // this position, is left to another delegate.
        return (items.get(position) instanceof UserDefinedBean) && "loan_up_limit".equals(((UserDefinedBean) items.get(position)).getId());
    }

    @Override
    public void onViewAttachedToWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_loan_menu, parent, false);
        return new LoanMenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Context context, List<Object> items, int position, RecyclerView.ViewHolder holder) {

        // The cast relies on onCreateViewHolder having built this holder.
        LoanMenuViewHolder holderHandler = (LoanMenuViewHolder) holder;

        // Listeners are set again on every bind, replacing those from the holder's earlier item,
        // since a view keeps only one click listener.
        holderHandler.upLimitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap that isFastClick reports as too quick is dropped.
                if (!AppUtil.isFastClick()) {
                    handleMenuClick(context, applyCode);
                }
            }
        });

        holderHandler.repaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtil.isFastClick()) {
                    handleMenuClick(context, repaymentCode);
                }
            }
        });

        holderHandler.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtil.isFastClick()) {
                    handleMenuClick(context, loanDetailCode);
                }
            }
        });

        holderHandler.calculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtil.isFastClick()) {
                    // Opens the calculator page without any of the login, verification or status
                    // checks that handleMenuClick applies.
                    CPJump.askWebAppInfo(context, "Calculator", null);
                }
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(Context context, RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onViewRecycled(Context context, RecyclerView.ViewHolder holder) {

    }

    /**
     * The checks run in a fixed order: login flag, then real-name verification, then card binding.
     * The first one that fails shows its own prompt and stops. After that, the loan record's
     * status1 decides the outcome: six listed statuses each show an alert, and "SQZT_JH"
     * dispatches on menuCode. For example, a verified user with a bound card and status "SQZT_SQ"
     * who taps repayment sees the under-review alert, and no page opens.
     */
    private void handleMenuClick(Context context, int menuCode) {

        if (AppConfig.loggedIn) {

            if (SessionManager.getInstance().isRealNameVerified()) {

                if (SessionManager.getInstance().isCardBound()) {

                    ConsumerLoanBean loanInfo = SessionManager.getInstance().getLoanInfo();
                    // A missing loan record gives a null status, which matches none of the
                    // branches below, so the tap then does nothing; the same holds for any
                    // unlisted status.
                    String status = loanInfo == null ? null : loanInfo.getStatus1();
                    if ("SQZT_NULL".equals(status)) {
                        DialogUtil.showAlert(context, "尚未获得贷款额度,无法进行此交易");
                    } else if ("SQZT_TG".equals(status)) {
                        DialogUtil.showAlert(context, "尚未获得贷款额度,无法进行此交易");
                    } else if ("SQZT_SQ".equals(status)) {
                        DialogUtil.showAlert(context, "悦享消费贷申请中,请等待审核");
                    } else if ("SQZT_JJ".equals(status)) {
                        DialogUtil.showAlert(context, "悦享消费贷被拒绝");
                    } else if ("SQZT_XTJJ".equals(status)) {
                        DialogUtil.showAlert(context, "悦享消费贷被拒绝");
                    } else if ("SQZT_SPZ".equals(status)) {
                        DialogUtil.showAlert(context, "悦享消费贷审批中");
                    } else if ("SQZT_JH".equals(status)) {

                        // Any code other than apply, repayment or detail falls to the default and
                        // does nothing.
                        switch (menuCode) {
                            case applyCode:
                                // This cast requires the context passed to onBindViewHolder to be
                                // an IAPRootActivity; any other Context throws ClassCastException
                                // here.
                                queryApproveState((IAPRootActivity) context);
                                break;

                            case repaymentCode:
                                CPJump.askWebAppInfo(context, "Repayment", null);
                                break;

                            case loanDetailCode:
                                CPJump.askWebAppInfo(context, "LoanDetail", null);
                                break;

                            default:
                                break;
                        }
                    }
                } else {
                    //未绑定卡
                    DialogUtil.showBindCardRequired(context);
                }
            } else {
                //未实名
                DialogUtil.showRealNameRequired(context);
            }
        } else {
            //未登录
            DialogUtil.showLoginRequired(context);
        }
    }

    /**
     * Shows the mask dialog, then asks the server for the approve state of the current user's
     * customer number, with fixed product and occurrence values. Both callbacks hide the mask
     * first, so it does not stay up after a reply or an error. On error nothing else happens.
     */
    private void queryApproveState(final IAPRootActivity activity) {
        Map<String, String> requestMap = new ArrayMap<>();
        requestMap.put("custId", SessionManager.getInstance().getUser().getCifNo());
        requestMap.put("prodId", "3000");
        requestMap.put("occurType", "FSLX_01");
        activity.showMaskDialog();
        RequestManager.getInstance(activity).sendRequest("LoanApproveStateQry.do", componentName, requestMap, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                activity.hideMaskDialog();
                // Only a response that ResponseChecker accepts is parsed and acted on.
                if (ResponseChecker.handleResponse(activity, response)) {
                    JSONObject responseJson = JsonUtils.parseObject(response.toString());

                    String state = responseJson.optString("status");
                    // optString returns an empty string for a missing key, so a reply with no
                    // status takes the same DrawMoney path as "SQZT_NULL" and "SQZT_YGD". Any
                    // status not named in these checks gets the already-applied alert.
                    if (TextUtils.isEmpty(state) || "SQZT_NULL".equals(state) || "SQZT_YGD".equals(state)) {
                        CPJump.askWebAppInfo(activity, "DrawMoney", null);
                    } else if ("SQZT_JJ".equals(state) || "SQZT_XTJJ".equals(state)) {
                        DialogUtil.showAlert(activity, "您的提额申请已被拒绝,请联系星河商城工作人员了解详情");
                    } else {
                        DialogUtil.showAlert(activity, "您已做过提额,请勿重复申请");
                    }
                }
            }

            @Override
            public void onError(Object response) {
                activity.hideMaskDialog();
            }
        });
    }

}
