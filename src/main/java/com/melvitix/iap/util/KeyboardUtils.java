package com.melvitix.iap.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	/**
	 * Throwing here also blocks instantiation through reflection. Every member is static.
	 */
	private KeyboardUtils() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("u can't fuck me...");
	}

	/**
	 * 动态隐藏软键盘
	 * 
	 */
	public static void hideKeyboardFromActivity(Activity activity) {
		Window window = activity.getWindow();
		// peekDecorView returns null before the decor view exists. In that case nothing is hidden.
		View view = window.peekDecorView();
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					0);
		}
	}

	/**
	 * 清除输入框焦点并隐藏软键盘
	 */
	public static void hideKeyboardFromView(Context context, EditText etCode) {
		etCode.clearFocus();
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
	}

	/**
	 * 打印copy尾巴
	 */
	public static void logCopyTip() {
		// Writes the same log line as logCopyTipAlt.
		Log.i("tips", "U should copy the following code.");
	}

	/**
	 * 尾巴copy
	 */
	public static void logCopyTipAlt() {
		Log.i("tips", "U should copy the following code.");
	}

	/**
	 * 显示软键盘
	 * 
	 * @param et
	 * @param context
	 */
	public static void showKeyboard(Context context, EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		// The view is made focusable and given focus first, because showSoftInput acts only on the
		// focused view.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 切换软键盘
	 * 
	 * @param et
	 * @param context
	 */
	public static void toggleKeyboard(Context context, EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard if hidden and hides it if shown. 0 sets no hide flags.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
}
