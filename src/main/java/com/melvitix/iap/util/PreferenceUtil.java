/*
 * Wraps one SharedPreferences file, named by prefsName and opened in private mode, with static
 * typed put and get helpers. Every call looks the file up again from the given Context, so no
 * state is held here apart from the file name. Each put opens an editor, writes one key and
 * commits synchronously, returning whether the write reached storage. Each get has a WithDefault
 * form and a short form that passes a fixed default: null for strings, -1 for int, long and float,
 * and false for boolean. Because those defaults are ordinary values, containsKey is the only way
 * here to tell a stored -1 or false from a missing key.
 */
package com.melvitix.iap.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * PreferenceUtil
 */
public class PreferenceUtil {
	
	/**
	 * Public and not final: assigning it makes every later call read and write a different file,
	 * and values saved under the old name stay in the old file.
	 */
	public static String prefsName = "InfoFlow";
	
    private PreferenceUtil() {
        // Throwing, rather than leaving the body empty, also blocks creation through reflection,
        // keeping the class a pure static holder.
        throw new AssertionError();
    }
    
    // ****************************** Put ******************************
    
    /**
     * 存放String
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putString(Context context, String key, String value) {
    	SharedPreferences preferences = context.getSharedPreferences(prefsName,
    			Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(key, value);
    	// commit writes on the calling thread and returns false if the write fails; because it
    	// blocks, heavy use on the main thread costs time.
    	return editor.commit();
    }
    
    /**
     * 存放int
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putInt(Context context, String key, int value) {
    	SharedPreferences preferences = context.getSharedPreferences(prefsName,
    			Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putInt(key, value);
    	return editor.commit();
    }
    
    /**
     * 存放long
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }
    
    /**
     * 存放float
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }
    
    /**
     * 存放boolean
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
    	SharedPreferences preferences = context.getSharedPreferences(prefsName,
    			Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(key, value);
    	return editor.commit();
    }

    
    // ****************************** Get ******************************
 
    /**
     * 获取String
     * @param context
     * @param key
     * @return
     */
    public static String getString(Context context, String key) {
        // A missing key yields null, so callers must null-check the result.
        return getStringWithDefault(context, key, null);
    }
    
    /**
     * 获取String
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getStringWithDefault(Context context, String key, String defaultValue) {
    	SharedPreferences preferences = context.getSharedPreferences(prefsName,
    			Context.MODE_PRIVATE);
    	// If the key holds a value of another type, SharedPreferences throws ClassCastException
    	// rather than returning the default.
    	return preferences.getString(key, defaultValue);
    }

    /**
     * 是否包含 key
     * @param context
     * @param key
     * @return
     */
    public static boolean containsKey(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // True for any stored value, including -1 or false, which the short getters also return
        // for absent keys.
        return preferences.contains(key);
    }

    /**
     * 获取int
     * @param context
     * @param key
     * @return
     */
    public static int getInt(Context context, String key) {
        // Example: a stored -1 and an absent key both return -1 here; use containsKey, or
        // getIntWithDefault with a different default, to tell them apart.
        return getIntWithDefault(context, key, -1);
    }
    
    /**
     * 获取int
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getIntWithDefault(Context context, String key, int defaultValue) {
    	SharedPreferences preferences = context.getSharedPreferences(prefsName,
    			Context.MODE_PRIVATE);
    	return preferences.getInt(key, defaultValue);
    }
    
    /**
     * 获取long
     * @param context
     * @param key
     * @return
     */
    public static long getLong(Context context, String key) {
        return getLongWithDefault(context, key, -1);
    }
    
    /**
     * 获取long
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static long getLongWithDefault(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 获取float
     * @param context
     * @param key
     * @return
     */
    public static float getFloat(Context context, String key) {
        // The int -1 is widened to -1.0f, the same value a missing key gives.
        return getFloatWithDefault(context, key, -1);
    }
    
    /**
     * 获取float
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static float getFloatWithDefault(Context context, String key, float defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return preferences.getFloat(key, defaultValue);
    }
    
    /**
     * 获取boolean
     * @param context
     * @param key
     * @return
     */
    public static boolean getBoolean(Context context, String key) {
        // A stored false and a missing key both return false.
        return getBooleanWithDefault(context, key, false);
    }
    
    /**
     * 获取boolean
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
    	SharedPreferences preferences = context.getSharedPreferences(prefsName,
    			Context.MODE_PRIVATE);
    	return preferences.getBoolean(key, defaultValue);
    }


}
