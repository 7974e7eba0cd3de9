/*
 * Turns a page request for another web app into a lookup of that app's details, then routing.
 * JumpZiptoZip passes the params string as the app id to askWebAppInfo. askWebAppInfo shows the
 * activity's mask, fetches the app info with a GET request, hides the mask on either outcome, and
 * hands a non-null response to RouterControl for dispatch.
 */
package com.melvitix.framework.plugins;

import android.content.Context;
import android.text.TextUtils;

import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.http.RequestManager;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CPJump extends CSIIPlugin {

    public void JumpZiptoZip(final PluginEntity entity) {
        if(entity != null && entity.getActivity() != null){
            // An empty params string means there is no app id, so nothing is requested.
            if(!TextUtils.isEmpty(entity.getParams().toString())){
                String param = entity.getParams().toString();
                askWebAppInfo(entity.getActivity(), param, null);
            }
        }

    }

    /**
     * 请求网应用详细信息
     */
    public static void askWebAppInfo(final Context activity, String appId, final String vxParams) {
        Map<String, String> params = new HashMap<>();
        params.put("id", appId);
        params.put("wsid","");
        // The context must be an IAPRootActivity because the mask is shown and hidden through it;
        // the mask stays up until one of the callbacks below runs.
        IAPRootActivity rootActivity = (IAPRootActivity) activity;
        rootActivity.showMaskDialog();
        RequestManager.getInstance(activity).get(AppConfig.webAppInfoUrl, 0, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                rootActivity.hideMaskDialog();
                if (result == null) {
                    LogUtils.showToastShort(activity, "返回数据出错啦");
                } else {
                    // vxParams goes to the router unchanged; JumpZiptoZip passes null.
                    RouterControl.getInstance(activity).dispatch(activity, result.toString(), vxParams);
                }
            }

            @Override
            public void onError(Object errorMsg) {
                rootActivity.hideMaskDialog();
                // A known error is shown twice, as a toast and as an alert; a null error gets only
                // a generic alert.
                if (errorMsg != null) {
                    LogUtils.showToastShort(activity, errorMsg.toString());
                    DialogUtil.showAlert(activity, errorMsg.toString());

                } else {
                    DialogUtil.showAlert(activity, "未知错误");
                }
            }
        });
    }

}
