/*
 * Static helpers for an Android app: hashing the installed APK file and its first signing
 * certificate through HashUtil, reading assets as JSON, text, bitmaps or raw streams, dp
 * conversion, foreground and fast-click checks, recursive file deletion, and the logout request
 * and server status check. The helpers that read package data or assets catch their own exceptions
 * and return a fallback value (the empty string or null) instead of throwing, so callers must
 * check the result. The only shared state is lastClickTime, which only the synchronized
 * isFastClick reads and writes.
 */
package com.melvitix.iap.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.melvitix.framework.util.NativeCacheManager;
import com.melvitix.framework.util.security.HashUtil;
import com.melvitix.framework.view.LoadingDialog;
import com.melvitix.iap.view.ToastUtil;
import com.orhanobut.logger.Logger;

public class AppUtil {
	/**
	 * 获取APK 的哈希值
	 * @param context
	 * @return
	 */
	public static String getApkHash(Context context){
		// Takes the installed APK path from PackageInfo.applicationInfo.sourceDir and hashes the
		// whole file; the empty string comes back if the package lookup or the file read fails.
		String apkHash = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			File apkfile = new File(packageInfo.applicationInfo.sourceDir);
			apkHash = HashUtil.hashFile(apkfile);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return apkHash;
	}
	
	/**
	 * 获取应用签名哈希值
	 * @param context
	 * @return
	 */
	public static String getSignatureHash(Context context){
		// Hashes the bytes of only the first entry in the signatures array requested with
		// GET_SIGNATURES; the empty string comes back if the package lookup fails.
		String hash = "";
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signArray = packageInfo.signatures;
			Signature signature = signArray[0];
			hash = HashUtil.hashBytes(signature.toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return hash;
	}
	
	/**
	 * 组装get请求发送的url
	 * @param url
	 * @param params
	 * @return
	 */
    public static String buildQueryString(String url, Map<String, String> params) {
    	// Appends key=value& for each entry, so url must already end with ? or &. Null or empty
    	// values are written back into the caller's map as a single space, spaces become %20, and
    	// other characters are appended unchanged. For example, "a?" with {k: "x y"} builds
    	// "a?k=x%20y&".
    	for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isEmpty(entry.getValue())) {
                entry.setValue(" ");
            }
            url += entry.getKey() + "=" + entry.getValue().replaceAll(" ", "%20") + "&";
        }

        // Drops the & left by the last entry, so the example above becomes "a?k=x%20y".
        return url.substring(0, url.length() - 1);
    }
    
    private static boolean isEmpty(String s) {
        // True only for null or zero-length strings; a single space counts as non-empty.
        return s == null || s.length() == 0 || "".equals(s);
    }
    
	    /**
	     * 读取asset中的json文本
	     */
	public JSONObject readAssetJson(Context context, String fname){
			// Instance method, unlike the other helpers, so it needs an AppUtil object. Returns
			// null if the asset cannot be opened or its UTF-8 text is not a JSON object.
			JSONObject jsonData = null;
			try {
				String result = "";  
				//获取assets资源管理器  
				AssetManager assetManager = context.getResources().getAssets();  
				//通过管理器打开文件并读取  
				InputStream  inputStream = assetManager.open(fname);  
				int length = inputStream.available();  
				byte[] data = new byte[length];
				inputStream.read(data);
				result = new String(data, "UTF-8");
				inputStream.close();
				jsonData = new JSONObject(result);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonData;
	}
	
	/**
	 * 从assets 目录读取图片
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Bitmap loadAssetBitmap(Context context, String fileName){
		AssetManager assets = context.getResources().getAssets();
		Bitmap bitmap = null;
		InputStream is;
		try {
			is = assets.open(fileName);
			// bitmap stays null when the asset is missing, because that failure is only logged,
			// and BitmapFactory also yields null when the data cannot be decoded.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			// 这里的异常不处理
			LogUtils.logInfo("Util", "assets文件缺失，fileName:"+fileName);
		}
		return bitmap;
	}
	
	/**
	 * 加载assets下的文本
	 */
	public static String readAssetText(Context context, String fileName){
		// Returns the whole asset decoded as UTF-8, or the empty string if it cannot be opened or
		// read.
		String result = "";
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			result = new String(NativeCacheManager.readAll(in), "UTF-8");
		} catch (IOException e) {
			return result;
		}
		return result;
	}
	
	
	/**
	 * 加载assets下文件
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static InputStream openAsset(Context context, String fileName){
		// Returns an open stream that the caller must close, or null if the asset cannot be
		// opened, since the exception is swallowed.
		AssetManager assets = context.getAssets();
		InputStream an = null;
		try {
			an = assets.open(fileName);
		} catch (IOException e) {
		}
		return an;
	}

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 5dp at
        // density 1.5 gives 7.5 + 0.5 = 8px rather than 7.
        int pxValue = (int) (dpValue * scale + 0.5f);
        return pxValue;
    }

	//判断app是否在前台
	public static boolean isAppForeground(Context context){
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Foreground means a running process whose name equals the package name exactly
                // and has IMPORTANCE_FOREGROUND. A null process list, or a process named with a
                // :suffix, gives false.
                if (info.processName.equals(packageName)
                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
	}
	
    public static void logout(final Context context) {
        HashMap<String, String> params = new HashMap<>();
        // A loading dialog with a 60-second limit is handed to RequestHelper together with the
        // logout request and an empty parameter map.
        LoadingDialog pd = LoadingDialog.create(context, 60 * 1000,
                null);
        pd.show();
        // Both callbacks do the same work, so the app is marked logged out and the broadcast is
        // sent whichever callback RequestHelper invokes.
        RequestHelper.requestWithDialog(context, AppConfig.logout, 0, params, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) throws Exception {
                AppConfig.loggedIn = false;

                // 发送广播，注销完毕
                Intent addIntent = new Intent(
                        context.getPackageName() + ":android.intent.action.logout");
                // Receivers must register with LocalBroadcastManager for the action packageName +
                // ":android.intent.action.logout"; a global registration does not receive it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(addIntent);
            }
        }, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response) throws Exception {
                AppConfig.loggedIn = false;

                // 发送广播，注销完毕
                Intent addIntent = new Intent(
                        context.getPackageName() + ":android.intent.action.logout");
                LocalBroadcastManager.getInstance(context).sendBroadcast(addIntent);
            }
        }, pd);
    }

	/**
	 * 检查报文状态码
	 * @param context
	 * @param json
	 */
	public static boolean isSuccessResponse(Context context, JSONObject json) throws JSONException{
		boolean result = false;
		// A null json returns false without any toast.
		if (json != null) {
			// optString yields the empty string when _RejCode is absent, so that case falls into
			// the unknown-code branch.
			String retCode = json.optString("_RejCode");
			if ("000000".equals(retCode)) {
				result = true;
			} else if ("999999".equals(retCode)){
				// Code 999999 returns false without showing anything to the user.
				String errorMessage = json.optString("jsonError");
			} else {
				// Any other code shows two toasts in a row and returns false.
				ToastUtil.showToast(context, "服务器返回报文状态码未知!");
				LogUtils.showToastShort(context, "报文解析失败，报文格式不正确！");
			}
		}
		
		return result;
	}

    /**
     * Time of the last click accepted by isFastClick, shared by all callers; it is 0 until the
     * first call.
     */
    private static long lastClickTime = 0;

    /**
     * 快速点击打开详情后重复打开
     *
     * @return 是否连续点击
     */
    public static synchronized boolean isFastClick() {
        boolean retval = false;
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        // A click is fast only when it comes strictly between 0 and 1000 ms after the last
        // accepted click, and fast clicks leave lastClickTime unchanged. With clicks at t, t+500
        // and t+1000, the second is fast and the third is accepted, because 1000 is not below the
        // limit.
        if (curClickTime - lastClickTime > 0 && curClickTime - lastClickTime < 1000) {//1秒内点击无效
            Logger.d("点击事件小于设定默认事件1000毫秒");
            retval = true;
            return retval;
        }
        lastClickTime = curClickTime;
        return retval;
    }

    // 删除文件或文件夹
    public static void deleteRecursive(File f) {
        if (f.isDirectory()) {
            // Children are deleted first, so the directory is empty when its own delete runs; the
            // results of individual deletes are not checked.
            for (String child : f.list()) {
                deleteRecursive(new File(f, child));
            }
        }
        f.delete();
    }

}
