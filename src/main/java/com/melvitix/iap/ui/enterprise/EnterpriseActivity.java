/*
 * Runs the enterprise area screen. It binds the header, balance and loan-line views, and fills the
 * enterprise name and masked phone from the session user when AppConfig.showUserInfo is set. It
 * then fires two requests whose callbacks write the account balance and the turnover-loan status.
 * The loan response goes through nested checks on limit, contract, guarantee and application
 * status. Those checks decide the turnover row's label, whether it is enabled and which web page
 * its listener opens, passing the whole response JSON. Other rows dispatch through onClick, which
 * gates most destinations on login. While started, the activity is registered with EventBus so
 * that RefreshEvent posts reload one or both sections.
 */
package com.melvitix.iap.ui.enterprise;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.framework.plugins.CPJump;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.enterprise.info.EnterpriseInfoActivity;
import com.melvitix.iap.ui.enterprise.setting.SettingActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.FormatUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.easyhome.finance.R;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 企业专区
 */

public class EnterpriseActivity extends IAPRootActivity implements View.OnClickListener {

    /**
     * These views are bound in initData before either request is sent, because the request
     * callbacks and updateLoanStatus write into them.
     */
    private ImageView enterpriseIcon;
    private TextView enterpriseName;
    private TextView phoneText;
    private ImageView arrowIcon;
    private ImageView capitalIcon;
    private TextView capitalLabel;
    private TextView capitalAmount;
    private ImageView shopLoanIcon;
    private TextView shopLoanAmount;
    private TextView shopLoanLabel;
    private TextView shopLoanRepaymentAmount;
    private ImageView turnoverLoanIcon;
    private TextView turnoverLoanAmount;
    private TextView turnoverLoanLabel;
    private TextView turnoverLoanRepaymentAmount;
    private TextView turnoverLoanStatus;
    private ImageView cardIcon;
    private ImageView cardArrow;
    private ImageView calculatorIcon;
    private ImageView calculatorArrow;
    /**
     * The turnover row's click listener can be replaced at runtime by updateLoanStatus or by the
     * logged-out handler in loadLoanLines, after which its taps no longer reach onClick.
     */
    private RelativeLayout turnoverLoanLayout;

    /**
     * These values are compared against the response's Loan_status field in updateLoanStatus.
     */
    public static final String CREDIT_STATUS_NULL = "HTZT_NULL";
    public static final String CREDIT_STATUS_DSP = "HTZT_DSP";
    public static final String CREDIT_STATUS_ZZCJ = "HTZT_ZZCJ";
    public static final String CREDIT_STATUS_SEX = "HTZT_SEX";
    public static final String CREDIT_STATUS_SIX = "HTZT_SIX";
    public static final String CREDIT_STATUS_JJ = "HTZT_JJ";


    /**
     * These values are matched against vouchType. BZ selects a branch that also tests guaFlag,
     * while DY, ZY and XY share a branch that tests only operFlag.
     */
    public static final String GUARANTEE_XY = "DBFS_XY";
    public static final String GUARANTEE_BZ = "DBFS_BZ";
    public static final String GUARANTEE_DY = "DBFS_DY";
    public static final String GUARANTEE_ZY = "DBFS_ZY";

    /**
     * These values are matched against the response's status field, but only when
     * creditLimit_status is F.
     */
    public static final String APPLY_STATUS_NULL = "SQZT_NULL";
    public static final String APPLY_STATUS_XTJJ = "SQZT_XTJJ";
    public static final String APPLY_STATUS_SQ = "SQZT_SQ";
    public static final String APPLY_STATUS_TG = "SQZT_TG";
    public static final String APPLY_STATUS_JJ = "SQZT_JJ";
    public static final String APPLY_STATUS_JH = "SQZT_JH";
    public static final String APPLY_STATUS_SPZ = "SQZT_SPZ";

    @Override
    protected boolean needsSlideAnimation() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_enterprise;
    }

    @Override
    protected void initViews() {
        // The left image is wired to this activity's onClick, which handles it under the iv_left
        // case.
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("企业专区");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        // The views are looked up before the requests at the end of this method, since those
        // callbacks set their text.
        enterpriseIcon = (ImageView) findViewById(R.id.iv);
        enterpriseName = (TextView) findViewById(R.id.tv_enterprise_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        capitalIcon = (ImageView) findViewById(R.id.iv_capital);
        capitalLabel = (TextView) findViewById(R.id.tv_capital);
        capitalAmount = (TextView) findViewById(R.id.tv_capital_amount);
        shopLoanIcon = (ImageView) findViewById(R.id.iv_shop_loan);
        shopLoanAmount = (TextView) findViewById(R.id.tv_shop_loan_amount);
        shopLoanLabel = (TextView) findViewById(R.id.tv_shop_loan);
        shopLoanRepaymentAmount = (TextView) findViewById(R.id.tv_shop_loan_repayment_amount);
        turnoverLoanIcon = (ImageView) findViewById(R.id.iv_turnover_loan);
        turnoverLoanAmount = (TextView) findViewById(R.id.tv_turnover_loan_amount);
        turnoverLoanLabel = (TextView) findViewById(R.id.tv_turnover_loan);
        turnoverLoanRepaymentAmount = (TextView) findViewById(R.id.tv_turnover_loan_repayment_amount);
        turnoverLoanStatus = (TextView) findViewById(R.id.tv_turnover_loan_status);
        cardIcon = (ImageView) findViewById(R.id.iv_card);
        cardArrow = (ImageView) findViewById(R.id.iv_card_arrow);
        calculatorIcon = (ImageView) findViewById(R.id.iv_calculator);
        calculatorArrow = (ImageView) findViewById(R.id.iv_calculator_arrow);
        turnoverLoanLayout = (RelativeLayout) findViewById(R.id.rl_turnover_loan);


        // onClick has no case for rl_turnover_loan, so until updateLoanStatus or the logged-out
        // handler installs a listener, tapping the turnover row does nothing.
        findViewById(R.id.rl_detail).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this); //提现
        findViewById(R.id.rl_enterprise).setOnClickListener(this);
        findViewById(R.id.rl_shop_loan).setOnClickListener(this); //经营贷
        turnoverLoanLayout.setOnClickListener(this); //周转贷
        findViewById(R.id.rl_card).setOnClickListener(this);
        findViewById(R.id.rl_calculator).setOnClickListener(this);
        findViewById(R.id.rl_setting).setOnClickListener(this);

        // Header text comes from the session user only when AppConfig.showUserInfo is on;
        // otherwise the layout's own text stays.
        UserBean user = SessionManager.getInstance().getUser();
        if (AppConfig.showUserInfo) {
            enterpriseName.setText(user.getE_CifName());
            phoneText.setText(FormatUtil.maskPhone(user.getUserId()));
        }

        // The balance is fetched only for a logged-in session, and a placeholder is shown
        // otherwise. The loan lines are requested regardless of login.
        if (SessionManager.getInstance().isLoggedIn()) {
            loadCapitalAmount();
        }else {
            capitalAmount.setText("--元");
        }
        loadLoanLines();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscriber is sticky, so registering here delivers the most recent sticky
        // RefreshEvent at once, and returning to the screen can trigger a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop stops direct delivery while the activity is hidden; sticky
        // events still reach it at the next onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // A tap rejected by AppUtil.isFastClick is logged and dropped before any dispatch.
        if (AppUtil.isFastClick()) {
            LogUtils.logVerbose("TAG", "isFastDoubleClick");
            return;
        }
        switch (view.getId()) {
            case R.id.rl_enterprise:
                // The enterprise info screen opens without any login check.
                Intent intent1 = new Intent(this, EnterpriseInfoActivity.class);
                startActivityWithSlide(intent1);
                break;
            case R.id.rl_detail:
                if (SessionManager.getInstance().isLoggedIn()) {
                    // The detail, withdraw and card rows open web pages by name through CPJump
                    // with no extra data. Each one shows the bind-required dialog instead when the
                    // session is not logged in.
                    CPJump.askWebAppInfo(this, "ETrsDetail", null);
                }else {
                    DialogUtil.showEnterpriseBindRequired(this);
                }
                break;
            case R.id.btn_withdraw:
                if (SessionManager.getInstance().isLoggedIn()) {
                    CPJump.askWebAppInfo(this, "ECash", null);
                }else {
                    DialogUtil.showEnterpriseBindRequired(this);
                }
                break;
            case R.id.rl_card:
                if (SessionManager.getInstance().isLoggedIn()) {
                    CPJump.askWebAppInfo(this, "EBankaccount", null);
                }else {
                    DialogUtil.showEnterpriseBindRequired(this);
                }
                break;
            case R.id.rl_calculator:
                // The calculator opens with no login or permission check.
                CPJump.askWebAppInfo(this, "Calculator", null);
                break;
            case R.id.rl_setting:
                // The enterprise-user check comes first, so a non-enterprise user gets the
                // permission alert even when logged out. An enterprise user who is not logged in
                // gets the bind-required dialog.
                if (SessionManager.getInstance().isEnterpriseUser()) {
                    if (SessionManager.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(this, SettingActivity.class);
                        startActivityWithSlide(intent);
                    }else {
                        DialogUtil.showEnterpriseBindRequired(this);
                    }
                }else {
                    DialogUtil.showAlert(this,"您没有该权限");
                }

                break;
            case R.id.iv_left:
                // This case is reached through the title bar listener set in initViews.
                finishWithSlide();
                break;
            default:
                break;
        }
    }

    /**
     * Delivery on the main thread lets these reloads touch views directly. Type waterLoan reloads
     * only the loan lines and amount only the balance. Any other type, including null, falls to
     * the last branch and reloads both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshData(RefreshEvent event) {
        if ("waterLoan".equals(event.getType())) {
            loadLoanLines();
        }else if ("amount".equals(event.getType())) {
            loadCapitalAmount();
        }else {
            loadCapitalAmount();
            loadLoanLines();
        }

    }

    // 企业账户查询
    private void loadCapitalAmount() {
        // The login guard is repeated here because onRefreshData calls this directly. This path
        // writes -- without the 元 suffix that the other placeholders carry.
        if (!SessionManager.getInstance().isLoggedIn()) {
            capitalAmount.setText("--");
            return;
        }
        final Map<String, String> request = new ArrayMap<>();
        request.put("QryFlag", "E");

        // The mask dialog is hidden at the start of both callbacks, so success and error each
        // release it.
        showMaskDialog();
        capitalAmount.setText("获取中");
        RequestManager.getInstance(this).sendRequest("EAccountMsgQry.do", this, request, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                hideMaskDialog();
                // handleResponse decides whether the payload is usable. If it is, acblnc is shown
                // with 元 appended; optString gives an empty string for a missing field, so the
                // text would be just 元.
                if (handleResponse(data)) {
                    JSONObject jsonObject = JsonUtils.parseObject(data.toString());
                    capitalAmount.setText(jsonObject.optString("acblnc") + "元");
                }else {
                    capitalAmount.setText("--元");
                }

            }

            @Override
            public void onError(Object errorInfo) {
                hideMaskDialog();
                capitalAmount.setText("--元");
            }
        });
    }

    // 查询贷款额度
    private void loadLoanLines() {
        // Unlike the balance query, this request is sent without a login check, and its three
        // parameter values are fixed.
        final Map<String, String> request = new ArrayMap<>();
        request.put("prodId", "4001");
        request.put("PWDType", "E");
        request.put("QryFlag", "E");

        showMaskDialog();
        RequestManager.getInstance(this).sendRequest("WaterLoanLinesQry.do", this, request, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                hideMaskDialog();
                // On a usable response, updateLoanStatus rebuilds the row first. When the session
                // is not logged in, the listener is then replaced with the bind-required dialog.
                // That replacement must come after updateLoanStatus, because that method installs
                // its own listeners.
                if (handleResponse(data)) {
                    JSONObject jsonObject = JsonUtils.parseObject(data.toString());
                    updateLoanStatus(jsonObject);
                    // 解决未登陆点击
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.showEnterpriseBindRequired(EnterpriseActivity.this);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Object errorInfo) {
                // On error the row keeps its previous label, enabled state and listener; only the
                // mask dialog is cleared.
                hideMaskDialog();

            }
        });
    }

    /**
     * Maps the loan-line response to the turnover row's label, enabled state and click target, and
     * each listener passes the full JSON to the page it opens. The top split is on the response's
     * creditLimit_status field. Any value other than Y or F, including a missing one, changes only
     * the amount text.
     */
    private void updateLoanStatus(final JSONObject jsonObject) {
        // The local named creditLimit_status holds the Loan_status field. The JSON's own
        // creditLimit_status key is read again at the Y and F checks below.
        String creditLimit_status = jsonObject.optString("Loan_status");
        jsonObject.optString("creditLimit_status");
        String operFlag = jsonObject.optString("operFlag");
        String guaFlag = jsonObject.optString("guaFlag");
        String vouchType = jsonObject.optString("vouchType");
        jsonObject.optString("applyId");
        jsonObject.optString("limitAmt");
        jsonObject.optString("applyNo");
        String validAmt = jsonObject.optString("validAmt"); // 周转贷-额度
        String applyStatus = jsonObject.optString("status");// 申请状态

        // validAmt is shown exactly as received, and an absent or empty value becomes --.
        turnoverLoanAmount.setText(TextUtils.isEmpty(validAmt) ? "--" : validAmt);
        if ("Y".equals(jsonObject.optString("creditLimit_status"))) { // 有额度
            // An empty Loan_status counts the same as HTZT_NULL. A vouchType outside the four
            // guarantee constants matches neither inner branch, so the label and listener stay as
            // they were.
            if (TextUtils.isEmpty(creditLimit_status) || CREDIT_STATUS_NULL.equals(creditLimit_status)) { // 无合同状态
                if (GUARANTEE_BZ.equals(vouchType)) {
                    // Example: Loan_status empty, vouchType DBFS_BZ, guaFlag Y, operFlag N. The
                    // first test fails on operFlag, the second passes since guaFlag is neither N
                    // nor empty, and the row shows 激活申请 and opens RunningLoanActiveCridit.
                    if ("Y".equals(guaFlag) && "Y".equals(operFlag)) {
                        turnoverLoanStatus.setText("去激活");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActiveCridit", jsonObject.toString());
                            }
                        });
                    }else if (!"N".equals(guaFlag) &&  !TextUtils.isEmpty(guaFlag)) {
                        // This branch is reached when guaFlag is set to anything but N. It opens
                        // the same page as the first branch; only the label differs.
                        turnoverLoanStatus.setText("激活申请");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActiveCridit", jsonObject.toString());
                            }
                        });
                    }else {
                        // A guaFlag of N or empty lands here, so the row opens the add-person page
                        // instead of activation.
                        turnoverLoanStatus.setText("添加担保人");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);

                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RLAddPerson", jsonObject.toString());
                            }
                        });
                    }


                }else if (GUARANTEE_DY.equals(vouchType) || GUARANTEE_ZY.equals(vouchType) || GUARANTEE_XY.equals(vouchType)) {
                    // For DY, ZY and XY, guaFlag is not consulted. Only operFlag Y switches the
                    // label, and both labels open RunningLoanActiveCridit.
                    if ("Y".equals(operFlag)) {
                        turnoverLoanStatus.setText("去激活");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActiveCridit", jsonObject.toString());
                            }
                        });
                    }else {
                        turnoverLoanStatus.setText("激活申请");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActiveCridit", jsonObject.toString());

                            }
                        });
                    }

                }
            }else { //有合同状态
                // With a contract status, DSP or ZZCJ, SIX and JJ each disable the row without
                // installing a listener. Any other non-empty status, including HTZT_SEX, takes the
                // last branch.
                if (CREDIT_STATUS_DSP.equals(creditLimit_status) || CREDIT_STATUS_ZZCJ.equals(creditLimit_status)) {
                    turnoverLoanStatus.setText("合同待审批");
                    turnoverLoanStatus.setVisibility(View.VISIBLE);
                    turnoverLoanLayout.setEnabled(false);
                }else if (CREDIT_STATUS_SIX.equals(creditLimit_status)) {
                    turnoverLoanStatus.setText("额度已过期");
                    turnoverLoanStatus.setVisibility(View.VISIBLE);
                    turnoverLoanLayout.setEnabled(false);
                }else if (CREDIT_STATUS_JJ.equals(creditLimit_status)) {
                    turnoverLoanStatus.setText("额度已拒绝");
                    turnoverLoanStatus.setVisibility(View.VISIBLE);
                    turnoverLoanLayout.setEnabled(false);
                }else  {
                    // The label is cleared but kept visible, and the row opens the loan main page.
                    turnoverLoanStatus.setText("");
                    turnoverLoanStatus.setVisibility(View.VISIBLE);
                    turnoverLoanLayout.setEnabled(true);
                    turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CPJump.askWebAppInfo(EnterpriseActivity.this, "RLMainPage", jsonObject.toString());
                        }
                    });
                }
            }
        }else if ("F".equals(jsonObject.optString("creditLimit_status"))) //无额度
        {

            // In the F branch, the application status picks the row's state, and JJ and XTJJ share
            // the rejected state. Unlike the Y branch, activation here opens RunningLoanActive
            // rather than RunningLoanActiveCridit.
            if (APPLY_STATUS_JJ.equals(applyStatus) || APPLY_STATUS_XTJJ.equals(applyStatus)) {
                turnoverLoanStatus.setText("申请已被拒绝");
                turnoverLoanStatus.setVisibility(View.VISIBLE);
                turnoverLoanLayout.setEnabled(false);
            }else if (APPLY_STATUS_SQ.equals(applyStatus)) { // 没有合同已申请
                if (GUARANTEE_BZ.equals(vouchType)) { // 保证

                    // These are the same guaFlag and operFlag tests as the contract-free Y branch,
                    // with the add-person page used when guaFlag is N or empty.
                    if ("Y".equals(guaFlag) && "Y".equals(operFlag)) {
                        turnoverLoanStatus.setText("去激活");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActive", jsonObject.toString());
                            }
                        });
                    }else if (!"N".equals(guaFlag) &&  !TextUtils.isEmpty(guaFlag)) {
                        turnoverLoanStatus.setText("激活申请");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActive", jsonObject.toString());
                            }
                        });
                    }else {
                        turnoverLoanStatus.setText("添加担保人");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RLAddPerson", jsonObject.toString());
                            }
                        });
                    }


                }else if (GUARANTEE_DY.equals(vouchType) || GUARANTEE_ZY.equals(vouchType) || GUARANTEE_XY.equals(vouchType)) { // 信用或抵质押
                    if ("Y".equals(operFlag)) {
                        turnoverLoanStatus.setText("去激活");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActive", jsonObject.toString());
                            }
                        });
                    }else {
                        turnoverLoanStatus.setText("激活申请");
                        turnoverLoanStatus.setVisibility(View.VISIBLE);
                        turnoverLoanLayout.setEnabled(true);
                        turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActive", jsonObject.toString());
                            }
                        });
                    }

                }
            } else if (APPLY_STATUS_TG.equals(applyStatus)) { // 审批通过
                // An approved application goes straight to activation, with no guarantee or flag
                // checks.
                turnoverLoanStatus.setText("去激活");
                turnoverLoanStatus.setVisibility(View.VISIBLE);
                turnoverLoanLayout.setEnabled(true);
                turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanActive", jsonObject.toString());
                    }
                });
            }else if (APPLY_STATUS_NULL.equals(applyStatus)) { // 没有申请
                // The status must equal SQZT_NULL exactly. An empty or unlisted status matches
                // none of these branches, leaving the row's label and listener unchanged.
                turnoverLoanStatus.setText("去申请");
                turnoverLoanStatus.setVisibility(View.VISIBLE);
                turnoverLoanLayout.setEnabled(true);
                turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CPJump.askWebAppInfo(EnterpriseActivity.this, "RunningLoanApply", jsonObject.toString());
                    }
                });
            }else if (APPLY_STATUS_SPZ.equals(applyStatus)) { // 申请已提交

                // A submitted application disables the row and installs no listener.
                turnoverLoanStatus.setText("审批中");
                turnoverLoanStatus.setVisibility(View.VISIBLE);
                turnoverLoanLayout.setEnabled(false);

            }else if (APPLY_STATUS_JH.equals(applyStatus)) { // 已激活
                // An activated application is handled like an unlisted contract status in the Y
                // branch: the label is emptied and the row opens RLMainPage.
                turnoverLoanStatus.setText("");
                turnoverLoanStatus.setVisibility(View.VISIBLE);
                turnoverLoanLayout.setEnabled(true);
                turnoverLoanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CPJump.askWebAppInfo(EnterpriseActivity.this, "RLMainPage", jsonObject.toString());
                    }
                });
            }
        }


    }
}
