package com.melvitix.iap.ui.loan;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.http.RequestManager;
import com.melvitix.framework.plugins.CPJump;
import com.melvitix.iap.adapter.LoanDetailAdapter;
import com.google.gson.Gson;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.ConsumerLoanBean;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.ui.qrpay.QRPayActivity;
import com.easyhome.finance.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the loan product in three tabs and drives a single action button from the loan status
 * returned by the limit query.
 */
public class LoanDetailActivity
    extends IAPRootActivity
    implements View.OnClickListener
{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Button actionButton;

    private String loanStatus;

    /**
     * TAG
     */
    private String tag = LoanDetailActivity.class.getSimpleName();

    /**
     * Kept in the same order as the three pages added to viewList. Both arrays are handed to
     * LoanDetailAdapter together.
     */
    private String[] tabTitles = {"产品详情", "申请流程", "常见问题"};

    /**
     * Do not execute the modulated slide-in animation
     */
    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan_detail;
    }

    @Override
    protected void initViews() {
        getTitleBar()
            .setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("贷款详情");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        // Initialize ViewPager content
        // Initialization Interface elements
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.vp);
        actionButton = (Button) findViewById(R.id.btn);
        actionButton.setOnClickListener(this);

        // Inflate View
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the pager's adapter decides where each page is attached.
        View introductionPager = inflater.inflate(R.layout.view_loan_detail_introduction, null);
        View flowPager = inflater.inflate(R.layout.view_loan_detail_flow, null);
        View casePager = inflater.inflate(R.layout.view_loan_detail_case, null);

        // Convert to List<View>
        List<View> viewList = new ArrayList<View>();
        viewList.add(introductionPager);
        viewList.add(flowPager);
        viewList.add(casePager);

        // Prepare to show content adapter
        LoanDetailAdapter adapter = new LoanDetailAdapter(viewList, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Get loan status to control button display status
        // If you have not logged in, nothing will be done first, only when you log in successfully will you callback to this page to get related data
        if (AppConfig.loggedIn && SessionManager.getInstance().isCardBound()) {
            queryLoanLimit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Return to previous page
                finishWithSlide();
                break;
            case R.id.btn:
                handleApplyClick();
                break;
        }
    }

    /**
     * The checks run in order: login, then real-name verification, then bound card. The first one
     * missing shows its own dialog. While loanStatus is null, meaning no successful query yet, no
     * branch matches and the tap does nothing.
     */
    private void handleApplyClick() {
        // Whether you have logged in, decide whether to continue
        if (AppConfig.loggedIn) {
            // Whether you have enterprise real-name authentication, if yes, you can continue
            if (SessionManager.getInstance().isRealNameVerified()) {
                // Judging whether there is a bound credit card, if present, it can be continued
                if (SessionManager.getInstance().isCardBound()) {
                    // Jump to the corresponding page according to user loan status
                    if ("SQZT_NULL".equals(loanStatus)) {

                        // SQZT_NULL and SQZT_TG both open the same "StateJudge" web app. Any
                        // status not listed does nothing.
                        CPJump.askWebAppInfo(this, "StateJudge", null);
                    }
                    else if ("SQZT_SQ".equals(loanStatus) || "SQZT_JJ".equals(loanStatus) || "SQZT_XTJJ".equals(loanStatus)) {
                        // No action for these states
                    }
                    else if ("SQZT_TG".equals(loanStatus)) {

                        CPJump.askWebAppInfo(this, "StateJudge", null);
                    }
                    else if ("SQZT_JH".equals(loanStatus)) {

                        // Show QR code payment page

                        Intent intent = new Intent(this, QRPayActivity.class);
                        startActivity(intent);
                    }

                }
                else {
                    DialogUtil.showBindCardRequired(this);
                }
            }
            else {
                DialogUtil.showRealNameRequired(this);
            }
        }
        else {
            DialogUtil.showConfirmDialog(this,
                "您尚未登录,请先登录",
                "确定", "取消",
                new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The page refreshes only when the login page returns "result" set to
                        // true. A null intent or a cancelled login leaves the page unchanged. This
                        // refresh does not check for a bound card, unlike initData.
                        startActivityForResult(new Intent(LoanDetailActivity.this, LoginActivity.class), new CallBackIntent() {
                            @Override
                            public void onResult(Intent intent) {
                                // After login successfully, re-get loan status to refresh interface
                                if (intent != null && intent.getBooleanExtra("result", false)) {
                                    // Re-get loan status to refresh interface
                                    queryLoanLimit();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        }
    }

    /**
     * Query loan limit
     */
    private void queryLoanLimit () {
        Map<String, String> dataMap = new ArrayMap<String, String>();
        dataMap.put("prodId", "3000");

        // Show Loading Box
        showMaskDialog();

        // Switch status to request
        SessionManager.getInstance().setDataState(257);

        // onDestroy uses the same manager instance and tag to cancel this request.
        RequestManager.getInstance(this)
            .sendRequest("YsConsumerLoanLimitQuery.do", tag, dataMap, new RequestManager.ResponseCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // Stop Loading Box
                    hideMaskDialog();

                    // A null reply sets the failed status. A non-null reply sets the success
                    // status even when _RejCode is not "000000"; in that case the button and
                    // loanStatus are left unchanged.
                    if (obj != null) {
                        // Switch status to success
                        SessionManager.getInstance().setDataState(258);

                        JSONObject jResult = JsonUtils.parseObject(obj.toString());
                        String errorNum = jResult.optString("_RejCode");
                        if ("000000".equals(errorNum)) {
                            String status = jResult.optString("status");

                            // Change action button
                            actionButton.setText(status);
                            loanStatus = jResult.optString("status1");
                            SessionManager.getInstance().setLoanInfo(new Gson().fromJson(obj.toString(), ConsumerLoanBean.class));
                        }
                    }
                    else {
                        // Switch status to failed
                        SessionManager.getInstance().setDataState(259);
                    }
                }

                @Override
                public void onError(Object obj) {
                    LogUtils.logVerbose("TAG", obj.toString());
                    // Stop Loading Box
                    hideMaskDialog();

                    // Switch status to failed
                    SessionManager.getInstance().setDataState(259);
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any request still pending under this page's tag when the page is destroyed.
        RequestManager.getInstance(this).cancel(tag);
    }

}
