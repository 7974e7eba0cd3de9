/*
 * Checks the name and ID number locally through Validator, then sends them with the loading mask
 * up. On an accepted reply it writes them, plus the CifNo the server returns, into the session's
 * user and AppConfig.userInfo. It then posts a sticky RefreshEvent so HomeActivity refetches the
 * loan record, and closes.
 */
package com.melvitix.iap.ui.realnameauth;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.SessionManager;
import com.melvitix.iap.core.bean.UserBean;
import com.melvitix.iap.event.RefreshEvent;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.Validator;
import com.easyhome.finance.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

/**
 * Real-name verification: the user's name and ID number go to RealNameAuth.do; once the server
 * accepts them the session's user is verified.
 */
public class RealNameAuthActivity extends IAPRootActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText idNoInput;

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name_auth;
    }

    @Override
    protected void initViews() {
        // The title bar's back image sends its clicks to onClick, where the iv_left case closes
        // the page.
        getTitleBar().setLeftDrawableOnClickListener(this);
        getTitleBar().showLeftImage();
        getTitleBar().setCenterTitleText("实名认证");
        getTitleBar().hideRightImage();
    }

    @Override
    protected void initData() {
        nameInput = (EditText) findViewById(R.id.et_name);
        idNoInput = (EditText) findViewById(R.id.et_id_no);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The ID number is checked only when the name passes, because && stops at the
                // first false.
                if (Validator.validateName(this, nameInput.getText().toString())
                        && Validator.validateIdCard(this, idNoInput.getText().toString())) {
                    submit();
                }
                break;
            case R.id.iv_left:
                finishWithSlide();
                break;
            default:
                break;
        }
    }

    private void submit() {
        // The values are read into finals because the callback runs later and must record exactly
        // what was sent, not whatever the fields hold by then.
        final String name = nameInput.getText().toString();
        final String idNo = idNoInput.getText().toString();
        Map<String, String> params = new ArrayMap<>();
        params.put("UserName", name);
        params.put("IdNo", idNo);
        // Both callbacks hide the mask first, so it does not stay up after a reply or an error.
        showMaskDialog();
        RequestManager.getInstance(this).sendRequest(AppConfig.realNameAuth, this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                hideMaskDialog();
                // Only an accepted reply changes the session's user.
                if (handleResponse(response)) {
                    UserBean user = SessionManager.getInstance().getUser();
                    user.setCifName(name);
                    user.setIdNo(idNo);
                    // CifNo is taken from the reply text itself, parsed again as JSON.
                    user.setCifNo(JsonUtils.optString(JsonUtils.parseObject(response.toString()), "CifNo"));
                    // When there is no cached user JSON, only the session's user is updated.
                    if (AppConfig.userInfo != null) {
                        JsonUtils.putString(AppConfig.userInfo, "CifName", name);
                        JsonUtils.putString(AppConfig.userInfo, "IdNo", idNo);
                    }
                    // The event is sticky so a HomeActivity that registers later still receives
                    // it; HomeActivity removes it once handled.
                    EventBus.getDefault().postSticky(new RefreshEvent());
                    Toast.makeText(RealNameAuthActivity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
                    finishWithSlide();
                }
            }

            @Override
            public void onError(Object error) {
                hideMaskDialog();
                Toast.makeText(RealNameAuthActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
