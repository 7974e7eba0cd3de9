/*
 * Starts the native image upload screen with the page's params and passes that screen's "Result"
 * extra back to the page.
 */
package com.melvitix.framework.plugins;

import android.content.Intent;

import com.melvitix.framework.callback.CallBackIntent;
import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.ImageUploadActivity;
import com.melvitix.iap.util.LogUtils;

public class CPImgUpload extends CSIIPlugin {

    public void imgUpload(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            // The cast requires the host to be an IAPRootActivity, which provides the
            // startActivityForResult overload taking a CallBackIntent.
            IAPRootActivity activity = (IAPRootActivity) entity.getActivity();
            Intent intent = new Intent(activity, ImageUploadActivity.class);
            intent.putExtra("params", entity.getParams().toString());
            activity.startActivityForResult(intent, new CallBackIntent() {
                @Override
                public void onResult(Intent data) {
                    // When the returned intent is null the page gets no callback at all.
                    if (data != null) {
                        LogUtils.logVerbose("TAG", data.getStringExtra("Result"));
                        if (entity.getCallback() != null) {
                            entity.getCallback().callback(data.getStringExtra("Result"));
                        }
                    }
                }
            });
        }

    }


}
