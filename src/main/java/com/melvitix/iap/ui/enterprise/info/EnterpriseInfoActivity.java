/*
 * Shows the enterprise's registration details in a form that is filled once from a single query.
 * initData binds every view and then sends the query with an empty parameter map, and a mask
 * dialog covers the screen until either callback hides it. In the reply, "ctrlkd" picks which
 * identifier rows are visible. For "18", "pidtyp" then chooses between one social-credit row and
 * separate organization, business and tax rows. Address, phone and person rows are filled for
 * every code, and the id number and phone are masked before they are shown.
 */
package com.melvitix.iap.ui.enterprise.info;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.util.FormatUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.iap.ui.IAPRootActivity;
import com.easyhome.finance.R;

import org.json.JSONObject;

/**
 * 企业信息
 */
public class EnterpriseInfoActivity extends IAPRootActivity implements View.OnClickListener {

    /**
     * These are bound in initData and stay null until then, yet the success callback writes to all
     * of them, so the query may only be sent after binding.
     */
    private TextView enterpriseName;
    private TextView enterpriseType;
    /**
     * Each identifier has its own row layout, switched between GONE and VISIBLE so that only the
     * identifiers for the enterprise type appear; the matching TextView holds the value.
     */
    private LinearLayout socialCreditCodeLayout;
    private TextView socialCreditCode;
    private LinearLayout organizationCodeLayout;
    private TextView organizationCodeTitle;
    private TextView organizationCode;
    private LinearLayout businessNoLayout;
    private TextView businessNo;
    private LinearLayout taxIdLayout;
    private TextView taxId;
    private TextView registerAddress;
    private TextView businessAddress;
    private TextView enterpriseMobileNo;
    private TextView personName;
    private TextView idNo;
    private TextView phoneNo;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_info;
    }

    @Override
    protected void initViews() {
        // The left icon's clicks go to onClick, which closes the screen when it sees the id
        // iv_left.
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("企业信息");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        enterpriseName = (TextView) findViewById(R.id.tv_enterprise_name);
        enterpriseType = (TextView) findViewById(R.id.tv_enterprise_type);
        socialCreditCodeLayout = (LinearLayout) findViewById(R.id.ll_social_credit_code);
        socialCreditCode = (TextView) findViewById(R.id.tv_social_credit_code);
        organizationCodeLayout = (LinearLayout) findViewById(R.id.ll_organization_code);
        organizationCodeTitle = (TextView) findViewById(R.id.tv_organization_code_title);
        organizationCode = (TextView) findViewById(R.id.tv_organization_code);
        businessNoLayout = (LinearLayout) findViewById(R.id.ll_business_no);
        businessNo = (TextView) findViewById(R.id.tv_business_no);
        taxIdLayout = (LinearLayout) findViewById(R.id.ll_tax_id);
        taxId = (TextView) findViewById(R.id.tv_tax_id);
        registerAddress = (TextView) findViewById(R.id.tv_register_address);
        businessAddress = (TextView) findViewById(R.id.tv_business_address);
        enterpriseMobileNo = (TextView) findViewById(R.id.tv_enterprise_mobile_no);
        personName = (TextView) findViewById(R.id.tv_name);
        idNo = (TextView) findViewById(R.id.tv_id_no);
        phoneNo = (TextView) findViewById(R.id.tv_phone_no);

        // This call comes last so that the views used by the response callback are already bound.
        loadEnterpriseInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's back icon is registered with this listener; any other id falls
            // through and does nothing.
            case R.id.iv_left:
                finishWithSlide();
                break;
            default:
                break;
        }
    }

    private void loadEnterpriseInfo() {
        // The query sends no parameters, so the reply depends only on what the request layer
        // attaches to the call.
        ArrayMap<String, String> params = new ArrayMap<>();
        showMaskDialog();
        // The mask stays up until one of the two callbacks below runs, and each of them hides it
        // first.
        RequestManager.getInstance(this).sendRequest("ESettingInfoQry.do", this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                hideMaskDialog();
                LogUtils.logVerbose("TAG", data.toString());
                // The reply is parsed and shown only when handleResponse returns true; otherwise
                // the views keep their values from the layout.
                if (handleResponse(data)) {
                    JSONObject json = JsonUtils.parseObject(data.toString());
                    enterpriseName.setText(json.optString("ECifName"));
                    // For example, ctrlkd "18" with pidtyp "1" puts certno in the
                    // organization-code row and shows the business and tax rows too, while pidtyp
                    // "0" puts the same certno in the social-credit row and hides the other three;
                    // any other pidtyp leaves visibility as the layout set it.
                    if ("18".equals(json.optString("ctrlkd"))) {
                        enterpriseType.setText("普通企业");
                        if ("1".equals(json.optString("pidtyp"))) {
                            organizationCode.setText(json.optString("certno"));
                            businessNo.setText(json.optString("regacd"));
                            taxId.setText(json.optString("trctno"));

                            socialCreditCodeLayout.setVisibility(View.GONE);
                            organizationCodeLayout.setVisibility(View.VISIBLE);
                            businessNoLayout.setVisibility(View.VISIBLE);
                            taxIdLayout.setVisibility(View.VISIBLE);
                        } else if ("0".equals(json.optString("pidtyp"))) {
                            socialCreditCode.setText(json.optString("certno"));
                            socialCreditCodeLayout.setVisibility(View.VISIBLE);
                            organizationCodeLayout.setVisibility(View.GONE);
                            businessNoLayout.setVisibility(View.GONE);
                            taxIdLayout.setVisibility(View.GONE);
                        }
                    } else if ("19".equals(json.optString("ctrlkd"))) {
                        // Only the business-number row stays visible here; if ctrlkd is neither
                        // "18" nor "19", the type text and all four rows are left untouched.
                        enterpriseType.setText("个体工商户");
                        businessNo.setText(json.optString("regacd"));
                        socialCreditCodeLayout.setVisibility(View.GONE);
                        organizationCodeLayout.setVisibility(View.GONE);
                        businessNoLayout.setVisibility(View.VISIBLE);
                        taxIdLayout.setVisibility(View.GONE);
                    }
                    // These run for every ctrlkd value; optString returns an empty string for a
                    // missing key, so absent fields show as blank text rather than failing.
                    registerAddress.setText(json.optString("rgaddr"));
                    businessAddress.setText(json.optString("copaad"));
                    enterpriseMobileNo.setText(json.optString("telpno"));
                    personName.setText(json.optString("lgrpnm"));
                    // Both values go through FormatUtil masking before display, so the full id and
                    // phone number never reach these views.
                    idNo.setText(FormatUtil.maskIdNumber(json.optString("cprpid")));
                    phoneNo.setText(FormatUtil.maskPhone(json.optString("mobtel")));
                }
            }

            @Override
            public void onError(Object data) {
                // On error the dialog is hidden and the reply only logged, with no message to the
                // user, and the fields stay as laid out.
                hideMaskDialog();
                LogUtils.logVerbose("TAG", data.toString());
            }
        });
    }
}
