/*
 * Static helpers read device and app facts from Android system services, display metrics, package
 * info and the process environment, and change window state such as the status bar icon colour.
 * Most methods stand alone, with three links between them. The screen-size getters feed the image
 * resize in loadLoginImage, and hasNavigationBar gates getNavigationBarHeight.
 * enableStatusBarDarkMode returns a flag that setStatusBarMode and clearStatusBarMode later take
 * to repeat or undo the same vendor path. loadLoginImage keeps a single cached image in a private
 * data folder and writes it only after an asynchronous Picasso download completes.
 */
package com.melvitix.iap.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.framework.util.security.HashUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DeviceUtil {
    /**
     * Log tag for the login image messages written in loadLoginImage.
     */
    private static final String TAG = "ScreenUtil";

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Pixel width from the application resources' metrics; loadLoginImage uses it as the
        // resize target width.
        DisplayMetrics dm = context
                .getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        // Pixel height from the same resources' metrics, used as the resize target height in
        // loadLoginImage.
        DisplayMetrics dm = context
                .getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备的MAC地址.
     */
    public static String getMacAddress(Context context) {
        // The address is read from the current Wi-Fi connection info that WifiManager reports.
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取SDK版本.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK holds the API level as a string; if it cannot be parsed the method
            // falls back to 0, so 0 means the level is unknown.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    /**
     * 获取操作系统名称.
     */
    public static String getOsName() {
        return "android";
    }

    /**
     * 获取设备ID.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The ID comes from TelephonyManager.getDeviceId, which needs the phone-state permission
        // at runtime.
        return tm.getDeviceId();
    }

    /**
     * 查看分辨率.
     */
    public static String getScreenResolution(Context context) {
        // Formats the size as width*height; for example, 1080 by 1920 pixels gives "1080*1920".
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return String.valueOf(screenWidth) + "*" + String.valueOf(screenHeight);
    }

    /**
     * 获取屏幕高度.
     */
    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Same value as getScreenHeight, since both read the resources' metrics.
        dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 查看网络连接状态.
     */
    public static boolean isNetworkConnected(Context context) {
        // Starts true and stays true if anything throws, so failures count as connected. For
        // example, getNetworkInfo gives null for a network type the device does not support, and
        // the getState call on it then throws.
        boolean result = true;
        try {

            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                    .getState() == NetworkInfo.State.CONNECTED;
            boolean internet = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState() == NetworkInfo.State.CONNECTED;

            // Only Wi-Fi and mobile are checked, so another connected type such as Ethernet leaves
            // both flags false.
            result = wifi || internet;
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    /**
     * 获取屏幕截图
     */
    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view's drawing cache holds a bitmap of the whole window, including the status
        // bar area.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        //获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        //获取屏幕宽度和高度
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // Copies a top-left region the size of the default display; createBitmap throws
        // IllegalArgumentException if that size exceeds the cached bitmap.
        Bitmap b = Bitmap.createBitmap(b1, 0, 0, width, height);
        // The cache is released after the copy, so only the returned bitmap is kept.
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 通过尝试执行su判断是否已root
     */
    public static boolean isRooted() {
        boolean root = false;

        try {
            // Any process that starts has a non-null output stream. So true means exec of "su"
            // started, and false means it threw an IOException.
            root = ((Runtime.getRuntime().exec("su").getOutputStream()) != null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * 判断SD卡是否挂载
     */
    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is reported as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断GPS是否已开启
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when the GPS provider is enabled in settings, whether or not a location fix exists.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 获取版本号
     **/
    public static String getVersionCode(Context context) {
        int versionCode = 0;
        try {
            // A failed package lookup leaves versionCode at 0, which is returned as "0".
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(versionCode);
    }

    /**
     * 获取版本名称
     **/
    public static String getVersionName(Context context) {

        String versionName = "";

        try {
            // A failed package lookup returns an empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取手机像素密度
     **/
    public static int getDensityDpi(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Read from the default display rather than from resources; for example, an xxhdpi screen
        // gives 480.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.densityDpi;
    }

    /**
     * 简单判断获取存储卡的路径
     **/
    public static String getRemovableStoragePath() {
        // Takes whichever environment value comes last in the copied array and accepts it only if
        // it starts with /mnt/ and differs from the primary external storage path. For example,
        // "/mnt/sdcard2" beside a primary "/storage/emulated/0" is returned. With an empty
        // environment the index is -1 and the array access throws.
        Map<String, String> env = System.getenv();
        String[] paths = new String[env.values().size()];
        env.values().toArray(paths);
        String path = paths[paths.length - 1];
        if (path.startsWith("/mnt/")) {
            if (Environment.getExternalStorageDirectory().getAbsolutePath().equals(path))
                return null;
            else
                return path;
        } else {
            return null;
        }
    }

    /**
     * 获取当前APK签名MD5值和APK文件的MD5值
     */
    public static Map<String, String> getSignatureInfo(Context context) {
        // Both entries are put only after both hashes succeed, so any lookup or I/O failure
        // returns an empty map. The keys are SIGNATURE_FLAG and APKMD5_FLAG.
        Map<String, String> resultMap = new HashMap<>();
        String signature = "";
        String apkmd5 = "";
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            File packageFile = new File(packageInfo.applicationInfo.sourceDir);
            LogUtils.logError("DeviceUtil", "APK FilePath：" + packageFile.getAbsolutePath());
            Signature[] sign = packageInfo.signatures;
            // Each pass overwrites signature, so with several signers only the hash of the last
            // one is kept.
            for (Signature msign : sign) {
                signature = HashUtil.hashBytes(msign.toCharsString().getBytes());
            }

            // Hashes the installed APK file found at the package's sourceDir.
            apkmd5 = HashUtil.hashFile(packageFile);
            resultMap.put("SIGNATURE_FLAG", signature);
            resultMap.put("APKMD5_FLAG", apkmd5);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    /**
     * 加载登录背景图片，并缓存至本地
     *
     * @param url            图片路径
     * @param context        上下文
     * @param imageView      用于显示图片的imageView
     * @param showImage      是否显示图片
     * @param defaultImageId 默认图片资源id，为-1时不设置
     */
    public static void loadLoginImage(final Context context, final ImageView imageView,
                                      final boolean showImage, final String url, int defaultImageId) {
        // A null or empty URL does nothing: no preference write, no cache check and no download.
        if (TextUtils.isEmpty(url)) return;

        //存储登录图片地址
        PreferenceUtil.putString(context, "LoginBgImg", url);

        //获取据应用包名data目录
        final String loginImagePath = "/data/data/" + context.getPackageName() + "/loginImage";
        // The cache folder sits under the app's private data path, and mkdir creates only this
        // last level.
        File loginImageFile = new File(loginImagePath);
        if (!loginImageFile.exists()) {
            loginImageFile.mkdir();
        }

        //判断该目录下是否有该文件
        File file = new File(loginImagePath, url.substring(url.lastIndexOf("/") + 1));

        //如果本地检测已有该文件则不再下载
        if (file.exists()) {
            // A cache hit depends on the file name alone, which is the URL text after its last
            // slash. For example, a URL ending in /img/bg.png matches loginImage/bg.png. On a hit
            // the file is decoded from disk and shown, and nothing is downloaded.
            FrameworkLogger.logInfo(TAG, "登录图片下载,本地检测到之前已经缓存过这张图片,不进行下载");
            if (showImage) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            }
            return;
        }

        FrameworkLogger.logInfo(TAG, "登录图片下载,图片:" + url);

        // Picasso calls these methods on the main thread when the load ends. This target shows the
        // bitmap and saves it as the single cached image.
        final Target myTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                //显示图片
                if (showImage) {
                    imageView.setImageBitmap(bitmap);
                }
                //缓存图片
                FrameworkLogger.logInfo(TAG, "登录图片下载,下载已经完成,开始存储至data目录下");
                //创建存放登录图片缓存文件夹
                String loginImagePath = "/data/data/" + context.getPackageName() + "/loginImage";
                File loginImageFile = new File(loginImagePath);
                if (!loginImageFile.exists()) {
                    loginImageFile.mkdir();
                }
                // Built from the same URL, so it names the same file as the earlier check.
                File imageFile = new File(loginImagePath, url.substring(url.lastIndexOf("/") + 1));
                // If the file appeared in the meantime it is kept as is. Otherwise every other
                // file in the folder is deleted first, so only the new image remains.
                if (!imageFile.exists()) {
                    FrameworkLogger.logInfo(TAG, "登录图片下载,删除目录下其它文件,以便保证该目录下只有一张图片,相当于对缓存的图片做管理");
                    //删除目录下其它文件
                    String[] existedFiles = loginImageFile.list();
                    for (int i = 0; i < existedFiles.length; i++) {
                        File oneFile = new File(loginImageFile, existedFiles[i]);
                        oneFile.delete();
                    }
                    FrameworkLogger.logInfo(TAG, "登录图片下载,本地检测到之前没有缓存过这张图片,开始缓存这张图片,缓存地址: " + imageFile.getAbsolutePath());
                    // Writes a lossless PNG at quality 100. A false return from compress is turned
                    // into an IOException so that the catch below runs.
                    try (FileOutputStream out = new FileOutputStream(imageFile)) {
                        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            throw new IOException("compress");
                        }
                        FrameworkLogger.logInfo(TAG, "登录图片下载,存放图片成功");
                    } catch (Exception e) {
                        // A partly written file would count as cached, so it is removed.
                        imageFile.delete();
                        FrameworkLogger.logInfo(TAG, "登录图片下载,存放图片失败:" + e.getMessage());
                    }
                } else {
                    FrameworkLogger.logInfo(TAG, "登录图片下载,本地检测到之前已经缓存过这张图片");
                }

                FrameworkLogger.logInfo(TAG, "登录图片下载,下载完成,存储完成");
            }

            @Override
            public void onBitmapFailed(Drawable drawable) {
                // A failure only logs. Nothing is cached, so the next call tries the download
                // again.
                FrameworkLogger.logInfo(TAG, "登录图片下载,下载失败");
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                FrameworkLogger.logInfo(TAG, "登录图片下载,预加载");
            }
        };

        Picasso picasso = Picasso.with(context);
        // Picasso keeps only a weak reference to a Target, so tagging the ImageView holds the
        // anonymous target strongly until the load ends.
        imageView.setTag(myTarget);
        RequestCreator request = picasso.load(url);
        request.priority(Picasso.Priority.HIGH);
        // The decoded bitmap is resized to the screen's pixel size, so the cached PNG has those
        // dimensions rather than the source's.
        request.resize(DeviceUtil.getScreenWidth(context), DeviceUtil.getScreenHeight(context));

        // -1 means no placeholder is shown while loading.
        if (defaultImageId != -1) {
            request.placeholder(defaultImageId);
        }

        request.into(myTarget);
    }

    /**
     * 导航栏高度
     *
     * @param activity Activity
     * @return 导航栏高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (activity != null && hasNavigationBar(activity)) {
            // Looks up the framework dimen by name in the android package and converts it to
            // pixels.
            int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 是否存在导航栏
     *
     * @param activity Activity
     * @return 是否存在
     */
    public static boolean hasNavigationBar(Activity activity) {
        // Compares the full display size with the size apps can use; a gap in either width or
        // height counts as a navigation bar.
        int realHeight = 0, realWidth = 0, showHeight = 0, showWidth = 0;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Below API 17 getRealMetrics is unavailable, so the real size stays 0 and the result is
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        }
        realHeight = metrics.heightPixels;
        realWidth = metrics.widthPixels;
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        showHeight = metrics.heightPixels;
        showWidth = metrics.widthPixels;
        // For example, a real height of 1920 against a usable 1794 leaves a gap of 126, which
        // gives true.
        return realWidth - showWidth > 0 || realHeight - showHeight > 0;
    }

    /******************************支持MIUI,Flyme和6.0的状态栏进行亮色深色模式切换*********开始*********************************/

    /**
     * 设置状态是的字体图标颜色为深色
     *
     * @return 标志位
     */
    public static int enableStatusBarDarkMode(Activity activity) {
        //小米MIUI
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Tries MIUI, then Flyme, then the API 23 flag, and stops at the first that works,
            // which has already applied dark mode. The code returned (1, 2 or 3) is what
            // setStatusBarMode and clearStatusBarMode take.
            if (setMiuiStatusBarDark(activity.getWindow(), true)) {
                return 1;
            }
            //魅族FlymeUI
            else if (setMeizuStatusBarDark(activity.getWindow(), true)) {
                return 2;
            }
            //Android6.0
            else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // LAYOUT_FULLSCREEN lets content draw under the status bar, and this call replaces
                // any system UI visibility flags already set.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                return 3;
            }
        }

        // 0 means below API 19 or that no path applied.
        return 0;
    }

    /**
     * 设置状态是的字体图标颜色为深色
     *
     * @param flag     标志位
     */
    public static void setStatusBarMode(Activity activity, int flag) {
        //标志位为1
        if (flag == 1) {
            // Flag 1 reapplies MIUI dark mode; any flag outside 1 to 3 leaves the window
            // unchanged.
            setMiuiStatusBarDark(activity.getWindow(), true);
        }
        //标志位为2
        else if (flag == 2) {
            setMeizuStatusBarDark(activity.getWindow(), true);
        }
        //标志位为3
        else if (flag == 3) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 取消设置状态是的字体图标颜色为深色，改为浅色
     *
     * @param flag     标志位
     */
    public static void clearStatusBarMode(Activity activity, int flag) {
        //标志位为1
        if (flag == 1) {
            setMiuiStatusBarDark(activity.getWindow(), false);
        }
        //标志位为2
        else if (flag == 2) {
            setMeizuStatusBarDark(activity.getWindow(), false);
        }
        //标志位为3
        else if (flag == 3) {
            // Setting visibility to 0 clears the light status bar flag, and also LAYOUT_FULLSCREEN
            // and any other visibility flags.
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 设置魅族手机的状态栏字体和图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        // Flyme keeps vendor bits in a meizuFlags field of LayoutParams. Any reflection failure,
        // such as that field not existing, is swallowed and yields false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit mask is a static field, hence the null instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes passes the changed params back so the window applies them.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置小米手机的状态栏字体和图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiStatusBarDark(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            // The method is looked up on the window's runtime class. If the MIUI class, field or
            // method is missing, the exception is caught and false is returned.
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // A static field, so the instance argument is ignored.
                darkModeFlag = field.getInt(layoutParams);
                // setExtraFlags(value, mask) sets the masked bits to value. Passing the flag as
                // both arguments turns dark mode on, and passing 0 with the flag as mask clears
                // it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //状态栏亮色且黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;

            } catch (Exception e) {
            }
        }

        return result;
    }

    /******************************MIUI,Flyme,6.0*********************结束*****************************************/
}
