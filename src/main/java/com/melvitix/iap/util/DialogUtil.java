/*
 * Shows short toasts and flyco NormalDialog prompts built by DialogFactory. Every dialog helper
 * goes through one of the two showConfirmDialog cores. One-button dialogs report only onConfirm;
 * two-button dialogs report onConfirm for the first button and onCancel for the second, and each
 * button closes the dialog after its listener runs. The login, real-name and card-binding prompts
 * either take the caller's ConfirmListener or, in their default form, open the matching screen
 * through IAPRootActivity.
 */
package com.melvitix.iap.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.melvitix.iap.ui.IAPRootActivity;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.ui.bindcard.BindCardActivity;
import com.melvitix.iap.ui.realnameauth.RealNameAuthActivity;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Toast操作工具
 * 
 */
public class DialogUtil {
	/**
	 * 显示Toast
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 * */
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示短信验证码获取失败信息
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showSmsCodeError(Context context) {
		showToast(context, "短信验证码获取失败,请重新获取");
	}

	/**
	 * 显示Alert Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 */
	public static void showAlert(Context context, String message) {
		// Passes a null listener, so the single button only closes the dialog.
		showConfirmDialog(context, message, "确定", null);
	}

	/**
	 * 显示单按钮Confirm Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 * @param yesBtn
	 *            是按钮
	 */
	public static void showConfirmDialog(Context context, String message,
			String yesBtn) {
		showConfirmDialog(context, message, yesBtn, null);
	}

	/**
	 * 显示单按钮Confirm Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 * @param yesBtn
	 *            是按钮
	 * @param listener
	 *            选择监听
	 */
	public static void showConfirmDialog(Context context, String message,
			String yesBtn, final ConfirmListener listener) {
		// listener may be null; when it is given, its onConfirm runs before dialog.cancel().
		final NormalDialog dialog = DialogFactory.createDialog(context, message);
		dialog.btnNum(1)
		 .btnText(yesBtn);
		dialog.setOnBtnClickL(new OnBtnClickL(){
			@Override
			public void onBtnClick() {
				if(listener != null)
					listener.onConfirm();
				dialog.cancel();
			}
		});
		
		dialog.show();
	}

	/**
	 * 显示双按钮Confirm Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 * @param yesBtn
	 *            是按钮
	 * @param noBtn
	 *            否按钮
	 * @param listener
	 *            选择监听
	 */
	public static void showConfirmDialog(Context context, String message,
			String yesBtn, String noBtn, final ConfirmListener listener) {
		final NormalDialog dialog = DialogFactory.createDialog(context, message);
		dialog.btnNum(2)
		 .btnText(yesBtn, noBtn);
		
		// The click listeners are passed in the same order as the button texts: yes first, then
		// no.
		dialog.setOnBtnClickL(new OnBtnClickL(){
			@Override
			public void onBtnClick() {
				if(listener != null)
					listener.onConfirm();
				
				dialog.cancel();
			}
		}, new OnBtnClickL(){
			@Override
			public void onBtnClick() {
				if(listener != null)
					listener.onCancel();
				
				dialog.cancel();
			}
		});
		
		dialog.show();
	}

	/**
	 * 显示替身登录Dialog
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showLoginRequired(final Context context) {
		showConfirmDialog(context, "您尚未登录,是否去登录", "去登录", "取消", new ConfirmListener() {
			@Override
			public void onConfirm() {
				// context must be an IAPRootActivity, or this cast throws ClassCastException when
				// the user confirms.
				IAPRootActivity activity = (IAPRootActivity) context;
				activity.startActivityWithSlide(new Intent(activity,
						LoginActivity.class));
			}

			// Cancel only closes the dialog.
			@Override
			public void onCancel() {

			}

		});
	}

	/**
	 * 显示替身登录Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            选择监听
	 */
	public static void showLoginRequired(Context context,
			final ConfirmListener listener) {
		// The caller's listener replaces the default navigation; if it is null, both buttons just
		// close the dialog.
		showConfirmDialog(context, "您尚未登录,是否去登录", "去登录", "取消", listener);
	}

	/**
	 * 显示替身实名认证Dialog
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showRealNameRequired(final Context context) {
		showConfirmDialog(context, "您尚未实名认证,是否去实名认证", "去认证", "取消",
				new ConfirmListener() {
					@Override
					public void onConfirm() {
						// Same IAPRootActivity requirement as showLoginRequired; confirming starts
						// RealNameAuthActivity through startActivityWithSlide.
						IAPRootActivity activity = (IAPRootActivity) context;
						activity.startActivityWithSlide(new Intent(activity,
								RealNameAuthActivity.class));
					}

					@Override
					public void onCancel() {

					}

				});
	}

	/**
	 * 显示替身实名认证Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            选择监听
	 */
	public static void showRealNameRequired(Context context,
			final ConfirmListener listener) {
		showConfirmDialog(context, "您尚未实名认证,是否去实名认证", "去认证", "取消", listener);
	}

	/**
	 * 显示银行卡绑定Dialog
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showBindCardRequired(final Context context) {
		showConfirmDialog(context, "您尚未绑卡,是否去绑卡", "去绑卡", "取消",
				new ConfirmListener() {
					@Override
					public void onConfirm() {
						// Same IAPRootActivity requirement; confirming starts BindCardActivity.
						IAPRootActivity activity = (IAPRootActivity) context;
						activity.startActivityWithSlide(new Intent(activity,
								BindCardActivity.class));
					}

					@Override
					public void onCancel() {

					}

				});
	}

	/**
	 * 显示银行卡绑定Dialog
	 * 
	 * @param context
	 *            上下文
	 * @param listener
	 *            选择监听
	 */
	public static void showBindCardRequired(Context context,
			final ConfirmListener listener) {
		showConfirmDialog(context, "您尚未绑卡,是否去绑卡", "去绑卡", "取消", listener);
	}

	/**
	 * 显示企业银行卡绑定Dialog
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showEnterpriseBindRequired(Context context) {
		// Single-button alert only; no screen is opened.
		showAlert(context, "您的企业账户尚未绑卡，请先到网页端进行绑卡");
	}

	/**
	 * 显示网络不可用提示
	 */
	public static void showNetworkErrorDialog(Context context) {
		showAlert(context, "网络不可用,请检查网络设置");
	}

	/**
	 * 显示贷款未签约提示
	 */
	public static void showUnsignedDialog(Context context) {
		showAlert(context, "您尚未签约,请先完成签约");
	}

	/**
	 * 显示无贷款提示
	 */
	public static void showNoLoanDialog(Context context) {
		showAlert(context, "您暂无贷款");
	}

	/**
	 * 选择监听
	 * 
	 */
	public interface ConfirmListener {
		/**
		 * 点击确定
		 */
		void onConfirm();

		/**
		 * 点击取消
		 */
		void onCancel();
	}

}
