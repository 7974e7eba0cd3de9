/*
 * Bridges plugin calls to Android prompts: a short toast, or a one- or two-button dialog built
 * with DialogUtil.showConfirmDialog. Each method takes its text from the entity's params and
 * reports the user's choice through the entity's callback, if one is set. The dialog methods do
 * nothing without an activity, and they differ only in button count and the reply string: empty
 * for the default variants, "yes" for the custom ones, and "no" on cancel for the custom confirm.
 */
package com.melvitix.framework.plugins;

import android.widget.Toast;

import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.entity.PluginEntity;
import com.melvitix.iap.util.DialogUtil;

public class CPAlert extends CSIIPlugin {


    /**
     * 显示操作结果提示信息Toast
     */
    public void ShowHintMsgToast(final PluginEntity entity) {
        // Concatenating with an empty string turns a null params into the text "null", while the
        // dialog methods below call toString on params directly.
        Toast.makeText(entity.getActivity(), entity.getParams() + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示操作结果提示信息对话框,默认样式
     */
    public void ShowHintMsgDefaultAlert(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            DialogUtil.showConfirmDialog(entity.getActivity(), entity.getParams().toString(), "确定", new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (entity.getCallback() != null) {
                        // Only the confirm button reports back, so the page must not wait for a
                        // reply when the dialog is dismissed some other way.
                        entity.getCallback().callback("");
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    /**
     * 显示操作确认提示信息对话框,默认样式
     */
    public void ShowHintMsgDefaultConfirm(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            DialogUtil.showConfirmDialog(entity.getActivity(), entity.getParams().toString(), "确定", "取消", new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (entity.getCallback() != null) {
                        entity.getCallback().callback("");
                    }
                }

                // Cancelling sends nothing here, so the page learns only that confirm happened,
                // never that the user declined; ShowHintMsgCustomConfirm is the variant that
                // reports both.
                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 显示操作结果提示信息对话框
     */
    public void ShowHintMsgCustomAlert(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            DialogUtil.showConfirmDialog(entity.getActivity(), entity.getParams().toString(), "确定", new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (entity.getCallback() != null) {
                        entity.getCallback().callback("yes");
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 显示操作确认提示信息对话框
     */
    public void ShowHintMsgCustomConfirm(final PluginEntity entity) {
        if (entity.getActivity() != null) {
            DialogUtil.showConfirmDialog(entity.getActivity(), entity.getParams().toString(), "确定", "取消", new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    if (entity.getCallback() != null) {
                        entity.getCallback().callback("yes");
                    }
                }

                @Override
                public void onCancel() {
                    // Reporting the cancel as "no" means the page hears back whichever button is
                    // pressed.
                    if (entity.getCallback() != null) {
                        entity.getCallback().callback("no");
                    }
                }
            });
        }
    }


}
