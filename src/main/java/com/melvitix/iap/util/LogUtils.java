/*
 * Static wrappers that forward logging and message calls to LogUtil with the same arguments. Each
 * target is fixed in the method body and does not always share the wrapper's name: showToastShort
 * calls LogUtil.logError, and logError calls LogUtil.logDebug. setDebug sets OkLog.IsDebug, and
 * logDebug has an empty body.
 */
package com.melvitix.iap.util;

import android.content.Context;

import com.melvitix.network.okhttp.OkLog;

public class LogUtils {
	public static void setDebug(boolean isOpen) {
		OkLog.IsDebug = isOpen;
	}

	public static void logDebug(String tag, String msg) {

	}

	public static void showToastShort(Context context, String msg) {
		LogUtil.logError(context, msg);
	}

	public static void showToastLong(Context context, String msg) {

		LogUtil.logInfo(context, msg);
	}

	public static void logInfo(String tag, String msg) {
		LogUtil.logError(tag, msg);
	}

	public static void showToastError(Context context, String msg) {

		LogUtil.logVerbose(context, msg);
	}

	public static void showToastWarn(Context context, String msg) {

		LogUtil.logDebug(context, msg);
	}

	public static void logVerbose(String tag, String msg) {
		LogUtil.logVerbose(tag, msg);
	}

	public static void logError(String tag, String msg) {
		LogUtil.logDebug(tag, msg);
	}

	public static void showToastSuccess(Context context, String msg) {

		LogUtil.printMessage(context,msg);
	}

	private static void logWarn(String tag, String msg) {


		LogUtil.printMessage(tag,msg);
	}
}
