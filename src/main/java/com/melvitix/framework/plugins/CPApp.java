/*
 * Gives the page control over its own WebView and hosting activity: going back, loading a URL,
 * clearing cache or history, and closing the page. Methods act on the entity's WebView or activity
 * directly and, where they reply, pass a short string to the callback. Exit calls
 * isActivityRunning first and finishes the activity only when the system reports it as the top
 * activity of the most recent task.
 */
package com.melvitix.framework.plugins;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.framework.entity.PluginEntity;

import java.util.List;

/**
 * 应用管理
 *
 * 提供应用相关操作，如退出、清除缓存、界面跳转等。
 *
 */
public class CPApp extends CSIIPlugin {

    private static final String TAG = "CPApp";

    /**
     * 返回上一页，出现在history（网页历史记录）中。
     */
    public void GoBack(final PluginEntity entity){
        // Replies "true" when a back step was taken and "false" when there is no history to go
        // back to, so the page decides what happens next.
        if(entity.getWebView().canGoBack()){
            entity.getWebView().goBack();
            if(entity.getCallback() != null){
                entity.getCallback().callback("true");
            }
        }else{
            if(entity.getCallback() != null){
                entity.getCallback().callback("false");
            }
        }
    }

    /**
     * 清除缓存
     */
    public void ClearCache(final PluginEntity entity){
        // Passing true also deletes the disk cache files, not only the in-memory cache.
        entity.getWebView().clearCache(true);
        if(entity.getCallback() != null){
            entity.getCallback().callback("");
        }
    }

    /**
     * 清除历史记录
     */
    public void ClearHistory(final PluginEntity entity){
        entity.getWebView().clearHistory();
        if(entity.getCallback() != null){
            entity.getCallback().callback("");
        }
    }

    /**
     * 关闭当前页面
     */
    public void Exit(final PluginEntity entity){
        Activity activity = entity.getActivity();
        if(activity == null){
            FrameworkLogger.logError(TAG,"Exit----Activity对象已经被销毁，为空！");
        }else if(isActivityRunning(activity,activity.getClass().getName())){
            activity.finish();
        }else{
            FrameworkLogger.logError(TAG,"Exit----Activity已经被销毁：" + activity.getClass().getName());
        }
    }

    /**
     * 根据URL加载页面资源
     */
    public void  LoadUrl(final PluginEntity entity){
        // A null, empty or literal "undefined" param is rejected and only logged, and no callback
        // is made on either branch.
        if(entity.getParams() == null || "".equals(entity.getParams()) || "undefined".equals(entity.getParams())){
            FrameworkLogger.logError(TAG,"LoadUrl----Params参数不正确！" + (entity.getParams() == null ? "null" : entity.getParams().toString()));
        }else{
            entity.getWebView().loadUrl(entity.getParams().toString());
        }
    }

    /**
     * 判断Activity是否在运行
     */
    private boolean isActivityRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is fetched, and its top activity's class name is
        // compared, so an activity that is alive but behind another counts as not running.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName componentName = runningTaskInfo.get(0).topActivity;
            if (className.equals(componentName.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
