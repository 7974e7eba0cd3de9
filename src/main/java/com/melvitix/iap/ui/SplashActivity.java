/*
 * Startup screen. On Android M and above it first makes sure storage read permission is granted,
 * asking directly or via a dialog that leads to app settings, with the return checked in onResume.
 * Once permission is settled, it starts a background light-app download and an update check. When
 * no update is needed it requests a start URL, parses a Navigator from the reply, and either waits
 * three seconds or shows a splash image that fades in and counts down, with a ten-second timeout
 * if the image never arrives. openNextPage then opens the welcome page on first use, or the home
 * page otherwise. Denial, update errors and the back key end the process.
 */
package com.melvitix.iap.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.UpdateManager;
import com.melvitix.iap.core.LightAppDownloader;
import com.melvitix.iap.core.PagerPacketParser;
import com.melvitix.iap.core.bean.Navigator;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DialogFactory;
import com.melvitix.iap.util.DialogUtil;
import com.melvitix.iap.util.PreferenceUtil;
import com.melvitix.iap.util.TaskExecutor;
import com.melvitix.iap.view.CountDownView;
import com.melvitix.iap.view.ToastUtil;
import com.easyhome.finance.R;
import com.flyco.dialog.widget.NormalDialog;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends IAPRootActivity {

    private ImageView adImage;
    private CountDownView skipButton;

    /**
     * Set by either image callback so the ten-second timeout in requestStartUrl does not navigate
     * a second time.
     */
    private boolean imageLoaded = false;
    private Picasso picasso;
    /**
     * Kept in a field and in adImage's tag because Picasso holds Targets only weakly; without a
     * strong reference the callback could be lost before it fires.
     */
    private Target imageTarget;
    /**
     * Filled from the start-URL reply and read later by the countdown, the timeouts and onDestroy.
     */
    private Navigator navigator;

    private String iapUrl;

    private static final String STORAGE_PERMISSION = "android.permission.READ_EXTERNAL_STORAGE";
    /**
     * Matched in onRequestPermissionsResult to pick out this app's own storage request.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 17;
    /**
     * Set just before opening the settings screen, so the onResume that follows the user's return
     * rechecks permission exactly once.
     */
    private boolean returnFromSettings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean needsSlideAnimation() {
        return true;
    }

    @Override
    protected void initViews() {
        getTitleBar().hideTitleBar();
    }

    @Override
    protected void initData() {
        bindViews();
        showTestServerNotification();
        // Below M, permissions are granted at install time, so start-up continues at once without
        // a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        } else {
            initCore();
            checkNoticeAndStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first launch, but the flag is still false then, so no
        // duplicate permission check happens.
        if (returnFromSettings) {
            returnFromSettings = false;
            checkStoragePermission();
        }
    }

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            // granted stays true only if every returned entry is granted. An empty result array,
            // a cancelled request, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                // For example, a single GRANTED entry keeps granted true, while any DENIED entry
                // makes it false for the rest of the loop.
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED && granted;
            }
            if (granted) {
                initCore();
                checkNoticeAndStart();
            } else {
                exitApp();
            }
        }
    }

    /**
     * 退出app
     */
    private void exitApp() {
        // Logout runs before the process is killed so it completes first; nothing after
        // killProcess is relied on.
        AppUtil.logout(this);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 使用非默认服务器时显示提示通知
     */
    private void showTestServerNotification() {
        iapUrl = PreferenceUtil.getStringWithDefault(this, "IAPUrl", "");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification appears only when a stored server URL exists and differs from the
        // default; a URL that URI cannot parse is caught and logged, and no notification is shown.
        if (!TextUtils.isEmpty(iapUrl) && !AppConfig.DEFAULT_IAP_URL.equals(iapUrl)) {
            try {
                URI localIapUri = new URI(iapUrl);
                RemoteViews mRemoteView = new RemoteViews(getPackageName(), R.layout.remoteview_notify);
                mRemoteView.setTextViewText(R.id.tv_title, "当前为测试服务器:" + localIapUri.getHost());
                mRemoteView.setTextViewText(R.id.tv_content, "触摸可切换至默认服务器:"
                        + new URI(AppConfig.DEFAULT_IAP_URL).getHost());
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setContent(mRemoteView)
                        .setTicker("当前环境为测试服务器")
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setContentIntent(PendingIntent.getBroadcast(this, 0, new Intent(this, NotifyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                Notification notification = builder.build();
                // Using the package name as tag with a fixed id makes a repeat launch replace the
                // same notification instead of adding another.
                notificationManager.notify(getPackageName(), 629145, notification);
            } catch (Exception e) {
                Logger.e(e, "创建通知异常");
            }
        }
    }

    /**
     * 检查更新
     */
    private void checkNoticeAndStart() {
        // Only onUpdateNotNeeded continues start-up; an error with a message shows a one-button
        // dialog that exits on confirm, and an empty message exits at once.
        UpdateManager.getInstance(this).checkUpdate(new UpdateManager.UpdateCallback() {
            @Override
            public void onUpdateNotNeeded() {
                requestStartUrl();
            }

            @Override
            public void onUpdateError(String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    final NormalDialog dialog = DialogFactory.createDialog(SplashActivity.this, msg);
                    dialog.btnNum(1).btnText("确定");
                    dialog.setOnBtnClickL(new com.flyco.dialog.listener.OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.cancel();
                            exitApp();
                        }
                    });
                    dialog.show();
                } else {
                    exitApp();
                }
            }
        });
    }

    /**
     * 在后台激活轻应用
     */
    private void initCore() {
        // Runs on TaskExecutor, off the UI thread, and is not awaited: the update check starts
        // right after it.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                new LightAppDownloader().download(SplashActivity.this);
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        skipButton = (CountDownView) findViewById(R.id.tv_skip);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // When the countdown ends, the app moves on with whatever Navigator the start request
        // stored.
        skipButton.setOnFinishListener(new CountDownView.OnFinishListener() {
            @Override
            public void onFinish() {
                openNextPage(navigator);
            }
        });
    }

    /**
     * 加载开机图
     *
     * @param splashUrl 开机图
     */
    private void loadSplashImage(String splashUrl) {

        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                imageLoaded = true;
                adImage.setImageBitmap(bitmap);
                adImage.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                ObjectAnimator picAnimator = ObjectAnimator.ofFloat(adImage, "alpha", 0f, 1f);
                ObjectAnimator skipAnimator = ObjectAnimator.ofFloat(skipButton, "alpha", 0f, 1f);
                AnimatorSet set = new AnimatorSet();
                // The image and skip button fade in together over 1.5 s, then a 3000 ms countdown
                // starts whose end calls openNextPage, so the ad stays about 4.5 s.
                set.setDuration(1500);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        skipButton.start(3000L);
                    }
                });
                set.playTogether(picAnimator, skipAnimator);
                set.start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Failure also sets imageLoaded so the timeout stays idle, then hides the ad views
                // and navigates straight away.
                imageLoaded = true;
                adImage.setVisibility(View.GONE);
                skipButton.setVisibility(View.GONE);
                openNextPage(navigator);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        adImage.setTag(imageTarget);
        picasso = Picasso.with(this);
        // The image is sized to full screen width and 82% of the height, cut down to an int: on a
        // 1080x1920 screen that is 1080x1574.
        picasso.load(splashUrl).resize(DeviceUtil.getScreenWidth(this), (int) (DeviceUtil.getScreenHeight(this) * 0.82)).into(imageTarget);
    }

    /**
     * 请求APPStartUrl
     */
    private void requestStartUrl() {
        // An empty stored URL falls back to the default, the same test showTestServerNotification
        // uses.
        String trueUrl = TextUtils.isEmpty(iapUrl) ? AppConfig.DEFAULT_IAP_URL : iapUrl;
        Logger.d("客户端启动APPStartUrl:" + trueUrl);
        Map<String, String> params = new HashMap<>();
        params.put("wsid", "");
        RequestManager.getInstance(this).sendRequest(trueUrl, this, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Logger.i(response.toString());
                Object packet = PagerPacketParser.parse(response.toString());
                // Any parse result that is not a Navigator is treated as null and falls into the
                // no-navigation branch.
                navigator = packet instanceof Navigator ? (Navigator) packet : null;
                // Without a Navigator or without tabs only a toast is shown, and the splash stays
                // open with nothing scheduled.
                if ((navigator != null) && (navigator.hasTabs())) {
                    if (TextUtils.isEmpty(navigator.getSplashImgUrl())) {
                        Logger.d("服务器没有在Nav接口里配置SplashImgUrl");
                        // Without a splash image the splash stays three seconds before moving on.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openNextPage(navigator);
                            }
                        }, 3000);
                    } else {
                        loadSplashImage(navigator.getSplashImgUrl());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("下载广告图片设定的下载时间10秒时间已到,endImgeDownload=" + imageLoaded);
                                // Acts only if neither image callback has fired; cancelling the
                                // request keeps a late bitmap from starting the countdown after
                                // navigation.
                                if (!imageLoaded) {
                                    if ((picasso != null) && (imageTarget != null)) {
                                        picasso.cancelRequest(imageTarget);
                                        openNextPage(navigator);
                                    }
                                }
                            }
                        }, 10 * 1000L);
                    }
                } else {
                    Logger.d("公众号好像还没有配置导航数据喔");
                    ToastUtil.showToast(SplashActivity.this, "公众号好像还没有配置导航数据喔");
                }
            }

            @Override
            public void onError(Object response) {
                // A failed request shows a toast and leaves the splash open; nothing retries it.
                ToastUtil.showToast(SplashActivity.this, "网络好像出问题了");
                if (response != null) {
                    Logger.i(response.toString());
                }
            }
        });
    }

    /**
     * 启动页面
     *
     * @param nav 页面跳转（打开欢迎页/启动首页）
     */
    private void openNextPage(Navigator nav) {
        Intent intent;
        // isFirstUse defaults to true and is cleared as soon as the welcome intent is chosen, so
        // the welcome page is opened at most once.
        if (PreferenceUtil.getBooleanWithDefault(this, "isFirstUse", true)) {
            intent = new Intent(this, WelcomeActivity.class);
            PreferenceUtil.putBoolean(this, "isFirstUse", false);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        Bundle bundle = new Bundle();
        // The Navigator goes under "Nav" inside a Bundle stored as the "bundle" extra, which is
        // where the next page receives it.
        bundle.putSerializable("Nav", nav);
        intent.putExtra("bundle", bundle);
        startActivityWithSlide(intent);
        closePage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process instead of only finishing the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Posted to the main looper, so it runs after onDestroy returns; it hands the Navigator's
        // login background image to DeviceUtil.loadLoginImage, only when a Navigator was received.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (navigator != null) {
                    DeviceUtil.loadLoginImage(SplashActivity.this, adImage, false, navigator.getLoginBgImg(), -1);
                }
            }
        });
        super.onDestroy();
    }

    /**
     * 检测存储权限
     */
    private void checkStoragePermission() {
        // Already granted: start-up continues the same way as below M.
        if (ActivityCompat.checkSelfPermission(this, STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            initCore();
            checkNoticeAndStart();
        } else {
            // A rationale is due when the user has denied the permission before: a dialog offers
            // the settings screen, whose return onResume rechecks, or exits on cancel. Otherwise
            // the permission is requested, and the answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, STORAGE_PERMISSION)) {
                //权限未开启，显示提示跳转设置界面
                DialogUtil.showConfirmDialog(this, "应用需要文件读写权限，是否去设置", "去设置", "取消", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        returnFromSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {
                        exitApp();
                    }
                });

            } else {
                //申请开启权限
                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{STORAGE_PERMISSION}, STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    }
}
