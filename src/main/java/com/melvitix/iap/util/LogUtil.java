/*
 * Thin wrappers over android.util.Log and System.out, all gated by the public static enabled flag,
 * which any caller can switch off for the whole app. Context overloads tag messages with the
 * context's simple class name, while printMessage uses the fully qualified name. Every Log call
 * appends two spaces to the message.
 */
package com.melvitix.iap.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	
	/**
	 * Read on every call, so a change takes effect immediately.
	 */
	public static boolean enabled = true;
	
	/** Error 级别信息 */
	public static void logError(Context context, String str) {
		logError(context.getClass().getSimpleName(), str);
	}
	
	public static void logError(String tag, String str) {
		if (enabled)
			Log.e(tag, str + "  ");
	}
	
	/** Info 级别信息 */
	public static void logInfo(Context context, String str) {
		logInfo(context.getClass().getSimpleName(), str);
	}
	
	/**
	 * Private, unlike the other tag overloads, so outside callers can log at info level only
	 * through the Context variant.
	 */
	private static void logInfo(String tag, String str) {
		if (enabled)
			Log.i(tag, str + "  ");
	}
	
	/** Verbose 级别信息 */
	public static void logVerbose(Context context, String str) {
		logVerbose(context.getClass().getSimpleName(), str);
	}
	
	public static void logVerbose(String tag, String str) {
		if (enabled)
			Log.v(tag, str + "  ");
	}
	
	/** Debug 级别信息 */
	public static void logDebug(Context context, String str) {
		logDebug(context.getClass().getSimpleName(), str);
	}
	
	public static void logDebug(String tag, String str) {
		if (enabled)
			Log.d(tag, str + "  ");
	}
	
	public static void printMessage(Context context, String str){
		printMessage(context.getClass().getName(), str);
	}
	
	/** System.out 信息 */
	public static void printMessage(String tag, String str){
		if (enabled){
			// Writes to standard output instead of Log, in the form tag----message.
			System.out.println(tag + "----" + str);
		}
	}
}
