/*
 * Runs the app's update flow: a server-side version check first, then a client check that also
 * returns signature flags, each ending in a callback or a dialog. checkUpdate chains the two
 * through an inner UpdateCallback, so the client check runs only after the server check reports
 * that nothing needs installing. Accepting a dialog starts a streamed download into downloadDir
 * and writes it through writeStreamToFile. It then launches the system package installer and ends
 * the app's own process. The downloadDir, progressDialog and updateInfo fields are shared across
 * these asynchronous callbacks and dialog listeners, so they hold whatever the last step stored.
 */
package com.melvitix.iap.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.iap.core.bean.ClientUpdateInfoBean;
import com.melvitix.iap.core.bean.UpdateInfo;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.DeviceUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.view.UpdateDialog;
import com.google.gson.Gson;
import com.melvitix.network.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功		能: 更新管理
 */
public class UpdateManager {
    /**
     * Set only inside a download's onResponse. resolveDownloadFile reads it, so that method must
     * not run before a download response has arrived, because new File with a null path throws
     * NullPointerException.
     */
    private String downloadDir;
    private Context context;
    /**
     * Reused for the server update prompt and for the download progress dialog. Each assignment
     * replaces the previous reference, and listeners dismiss whatever dialog it holds when they
     * fire.
     */
    private UpdateDialog progressDialog;
    private static UpdateManager instance = null;

    /**
     * Filled from the server reply in checkServerUpdate and read later by that prompt's click
     * listeners to start the download.
     */
    private UpdateInfo updateInfo;

    /**
     * Builds a new manager on every call and stores it in instance, so each caller gets its own
     * downloadDir and dialogs.
     */
    public static UpdateManager getInstance(Context context) {
        instance = new UpdateManager(context);
        return instance;
    }

    private UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 功		能： 更新检查: 先查服务端更新, 无需更新时再做客户端版本检查
     * 参		数：UpdateCallback callback
     * 返   回    值： void
     */
    public void checkUpdate(final UpdateCallback callback) {
        // The wrapper forwards errors unchanged but turns the server's "no update needed" into a
        // client version check. The caller's onUpdateNotNeeded is therefore only reached through
        // the client check or its dialogs.
        checkServerUpdate(new UpdateCallback() {
            @Override
            public void onUpdateNotNeeded() {
                checkClientVersion(callback);
            }

            @Override
            public void onUpdateError(String msg) {
                callback.onUpdateError(msg);
            }
        });
    }

    /**
     * 功		能： 客户端更新检查
     * 参		数：UpdateCallback callback
     * 返   回    值： void
     */
    public void checkClientVersion(final UpdateCallback callback) {
        // Without a network connection no request is sent. Only this path tolerates a null
        // callback; the response handlers below call it directly.
        if (!DeviceUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onUpdateError("网络未开启,请检查网络！");
            }
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("ClientType", "0");
        // Client type and version id are sent as fixed strings, alongside two hashes from AppUtil.
        // handleClientUpdate later reads the SignatureMD5Flag and ClientSignatureFlag from the
        // reply.
        map.put("ClientVersionId", "26");
        map.put("ClientSignature", AppUtil.getApkHash(context));
        map.put("SignatureMD5", AppUtil.getSignatureHash(context));

        RequestManager.getInstance(context).sendRequest("ClientVersionQry.do", "", map, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    callback.onUpdateError("服务器返回数据异常,请联系管理人员");
                } else {
                    // Gson maps the raw response text onto ClientUpdateInfoBean. A body that is
                    // not valid JSON makes fromJson throw inside this callback instead of reaching
                    // onUpdateError.
                    ClientUpdateInfoBean clientUpdateInfoBean = new Gson().fromJson(response.toString(), ClientUpdateInfoBean.class);
                    handleClientUpdate(clientUpdateInfoBean, callback);
                }
            }

            @Override
            public void onError(Object response) {
                callback.onUpdateError(response == null ? "网络好像出问题了" : response.toString());
            }
        });
    }

    /**
     * 功		能： 根据服务器返回结果判断客户端是否需要更新
     * 参		数： ClientUpdateInfoBean clientUpdateInfoBean, UpdateCallback callback
     * 返   回    值： void
     */
    private void handleClientUpdate(ClientUpdateInfoBean clientUpdateInfoBean, UpdateCallback callback) {
        // Any rejection code other than exactly "000000", including a missing one, is reported as
        // a server error before any flag is examined.
        if (!"000000".equals(clientUpdateInfoBean.get_RejCode())) {
            callback.onUpdateError("服务器返回数据异常,请联系管理人员");
        } else {
            // The checks run in a fixed order, and the first flag that is not "1" decides. For
            // example, SignatureMD5Flag "1", ClientSignatureFlag "0" and ClientUpdate "0" show the
            // reinstall dialog, and the update dialog is never offered. Only when all three flags
            // are "1" is the caller told that no update is needed.
            if (!"1".equals(clientUpdateInfoBean.getSignatureMD5Flag())) {
                showReinstallDialog(clientUpdateInfoBean, callback);
            } else if (!"1".equals(clientUpdateInfoBean.getClientSignatureFlag())) { //验签
                showReinstallDialog(clientUpdateInfoBean, callback);
            } else if (!"1".equals(clientUpdateInfoBean.getClientUpdate())) {
                showUpdateDialog(clientUpdateInfoBean, callback);
            } else {
                callback.onUpdateNotNeeded();
            }
        }
    }

    //客户端校验未通过,提示重新安装
    private void showReinstallDialog(ClientUpdateInfoBean clientUpdateInfoBean, UpdateCallback callback) {
        // Both buttons dismiss the dialog first. Reinstalling downloads the package named in the
        // bean, while quitting reports "客户端异常" through onUpdateError.
        final UpdateDialog dialog = new UpdateDialog(context);
        dialog.setNegativeVisible(true).setTitleText("更新提示").setMessage("客户端损坏,请重新安装")
                .setPositiveText("重新安装").setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                downloadClient(clientUpdateInfoBean, callback);
            }
        }).setNegativeText("退出").setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onUpdateError("客户端异常");
                }
            }
        }).show();
    }

    private void showUpdateDialog(final ClientUpdateInfoBean clientUpdateInfoBean, final UpdateCallback callback) {
        final UpdateDialog dialog = new UpdateDialog(context);
        dialog.setProgressVisible(false);
        dialog.setTitleText("更新提示");
        // A ForceUpdate value of "0" hides the cancel button, leaving download as the only choice.
        // Any other value adds a cancel button that reports no update needed.
        if ("0".equals(clientUpdateInfoBean.getForceUpdate())) {
            dialog.setNegativeVisible(false);
        } else {
            dialog.setNegativeVisible(true);
            dialog.setNegativeListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onUpdateNotNeeded();
                    }
                }
            });
        }
        // The server's description becomes the dialog text, and the positive button always starts
        // downloadClient.
        dialog.setMessage(clientUpdateInfoBean.getDescription()).setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                downloadClient(clientUpdateInfoBean, callback);
            }
        }).show();
    }

    private void downloadClient(final ClientUpdateInfoBean clientUpdateInfoBean, final UpdateCallback callback) {
        // A fresh progress dialog replaces the one held in progressDialog. Its cancel button is
        // hidden, so it closes only from the callbacks below.
        progressDialog = new UpdateDialog(context);
        progressDialog.setProgressVisible(true).setNegativeVisible(false).setTitleText("正在下载,请稍候...").show();
        RequestManager.getInstance(context).download(clientUpdateInfoBean.getClientVersionURL(), 6, null, new ResultStreamCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) {
                    progressDialog.dismiss();
                    callback.onUpdateError("下载发生了错误,请稍后再试");
                }
            }

            @Override
            public void onResponse(InputStream response) {
                // The target folder is the shared download folder when external storage is
                // mounted, otherwise the app's files folder under /data/data. The choice is stored
                // in downloadDir because the install step resolves the same file again.
                if (Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    String rootPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = rootPath + "download";
                } else {
                    downloadDir = "/data/data/" + context.getPackageName()
                            + "/files";
                }

                File destDir = new File(downloadDir);
                // mkdir creates only the last folder level. If a parent is missing, the later file
                // creation fails and is reported as a download error.
                if (!destDir.exists())
                    destDir.mkdir();
                // 将新版本的安装包覆盖至旧版本大安装包并执行安装操作
                File destFile = resolveDownloadFile(clientUpdateInfoBean.getClientVersionName());
                // A null file means the version name resolved to a path outside downloadDir, or
                // the path could not be resolved, so nothing is written.
                if (destFile == null) {
                    progressDialog.dismiss();
                    if (callback != null) {
                        callback.onUpdateError("下载发生了错误,请稍后再试");
                    }
                    return;
                }
                // The dialog closes before writing, so the copy runs with no visible progress.
                // Only a successful write goes on to the installer.
                progressDialog.dismiss();
                if (writeStreamToFile(destFile, response)) {
                    installDownloadedApk(clientUpdateInfoBean);
                } else if (callback != null) {
                    callback.onUpdateError("下载发生了错误,请稍后再试");
                }
            }

            @Override
            public void downloadProgress(float total, boolean done) {
                super.downloadProgress(total, done);
                // The reported total is multiplied by 100 and truncated, so 0.427 becomes 42.
                progressDialog.setProgress((int) (total * 100));
            }
        });
    }

    private void installDownloadedApk(ClientUpdateInfoBean clientUpdateInfoBean) {
        // The file is resolved again from the same version name and the downloadDir set by
        // onResponse, so it matches the file just written.
        File destFile = resolveDownloadFile(clientUpdateInfoBean.getClientVersionName());
        if (destFile != null && destFile.exists()) {
            String[] command = {"chmod", "644", destFile.toString()};//修改文件权限为644: 安装程序可读, 其他应用不可写
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(command);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.easyhome.finance.provider",destFile);
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + destFile.toString()), "application/vnd.android.package-archive");
            }
            context.startActivity(i);
            // The app's own process ends right after the installer starts, so no code after this
            // call runs and no callback is invoked on this path.
            Process.killProcess(Process.myPid());
        }
    }

    public void checkServerUpdate(final UpdateCallback callback) {
        // The version id comes from the installed package via DeviceUtil, unlike the fixed id sent
        // by checkClientVersion.
        Map<String, String> params = new HashMap<>();
        params.put("clienttype", "0");
        params.put("clientversionid", DeviceUtil.getVersionCode(context));
        params.put("wsid", "");
        RequestManager.getInstance(context).sendRequest(AppConfig.UPDATE_URL, 3, params, new RequestManager.ResponseCallback() {

            @Override
            public void onSuccess(Object response) {
                if (response == null) {
                    callback.onUpdateError("服务器返回数据异常,请联系管理人员");
                } else {
                    com.orhanobut.logger.Logger.d(response.toString());
                    JSONObject responseJson = JsonUtils.parseObject(response.toString());
                    String code = JsonUtils.optString(responseJson, "Code");
                    // Only a "Code" of exactly "200" counts as success. Any other value, including
                    // a missing one, forwards the reply's "Message" text as the error.
                    if ("200".equals(code)) {
                        updateInfo = PagerPacketParser.parseUpdateInfo(responseJson);
                        // Notes "1" means nothing needs installing and the chain moves on.
                        // Otherwise Md5 picks the prompt: "0" shows a download-only dialog, "1"
                        // adds a cancel button, and any other value shows no dialog and calls
                        // neither callback method.
                        if ("1".equals(updateInfo.getNotes())) {
                            if (callback != null) {
                                callback.onUpdateNotNeeded();
                            }
                        } else {
                            if ("0".equals(updateInfo.getMd5())) {
                                progressDialog = new UpdateDialog(context);
                                // The prompt text is taken from getReleaseDate of the parsed info.
                                progressDialog.setProgressVisible(false).setNegativeVisible(false).setTitleText("更新提示").setMessage(updateInfo.getReleaseDate())
                                        .setPositiveListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                // The listener reads the updateInfo field when
                                                // clicked, so it uses the most recent stored server
                                                // reply.
                                                downloadUpdate(updateInfo, callback);
                                            }
                                        }).show();
                            } else {
                                if ("1".equals(updateInfo.getMd5())) {
                                    progressDialog = new UpdateDialog(context);
                                    progressDialog.setProgressVisible(false).setNegativeVisible(true).setTitleText("更新提示").setMessage(updateInfo.getReleaseDate())
                                            .setPositiveListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }
                                                    downloadUpdate(updateInfo, callback);
                                                }
                                            }).setNegativeListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            if (callback != null) {
                                                // Declining the optional update reports no update
                                                // needed, which inside checkUpdate continues with
                                                // the client version check.
                                                callback.onUpdateNotNeeded();
                                            }
                                        }
                                    }).show();
                                }
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onUpdateError(JsonUtils.optString(responseJson, "Message"));
                        }
                    }
                }
            }

            @Override
            public void onError(Object response) {
                if (callback != null) {
                    callback.onUpdateError(response.toString());
                }
            }
        });
    }

    /**
     * Follows the same steps as downloadClient but takes the URL from the server info. The saved
     * file is named after the URL's last path segment, so a URL ending in /app.apk is stored as
     * app.apk inside downloadDir.
     */
    private void downloadUpdate(final UpdateInfo updateInfo, final UpdateCallback callback) {
        progressDialog = new UpdateDialog(context);
        progressDialog.setProgressVisible(true).setNegativeVisible(false).setTitleText("正在下载,请稍候...").show();
        RequestManager.getInstance(context).download(updateInfo.getUrl(), 6, null, new ResultStreamCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) {
                    progressDialog.dismiss();
                    callback.onUpdateError("下载发生了错误,请稍后再试");
                }
            }

            @Override
            public void onResponse(InputStream response) {
                if (Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    String rootPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = rootPath + "download";
                } else {
                    downloadDir = "/data/data/" + context.getPackageName()
                            + "/files";
                }

                File destDir = new File(downloadDir);
                if (!destDir.exists())
                    destDir.mkdir();
                // 将新版本的安装包覆盖至旧版本大安装包并执行安装操作
                File destFile = resolveDownloadFile(Uri.parse(updateInfo.getUrl()).getLastPathSegment());
                if (destFile == null) {
                    progressDialog.dismiss();
                    if (callback != null) {
                        callback.onUpdateError("下载发生了错误,请稍后再试");
                    }
                    return;
                }
                progressDialog.dismiss();
                if (writeStreamToFile(destFile, response)) {
                    installUpdateFromInfo(updateInfo);
                } else if (callback != null) {
                    callback.onUpdateError("下载发生了错误,请稍后再试");
                }
            }

            @Override
            public void downloadProgress(float total, boolean done) {
                super.downloadProgress(total, done);
                progressDialog.setProgress((int) (total * 100));
            }
        });
    }

    private void installUpdateFromInfo(UpdateInfo updateInfo) {
        // Recomputes the name from the same URL and the downloadDir of the finished download, so
        // it finds the file just written. If that file is missing, nothing is launched and the
        // process keeps running.
        File destFile = resolveDownloadFile(Uri.parse(updateInfo.getUrl()).getLastPathSegment());
        if (destFile != null && destFile.exists()) {
            String[] command = {"chmod", "644", destFile.toString()};//修改文件权限为644: 安装程序可读, 其他应用不可写
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(command);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.easyhome.finance.provider",
                        destFile);
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + destFile.toString()), "application/vnd.android.package-archive");
            }
            context.startActivity(i);
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Returns the file only if its canonical path still begins with the canonical downloadDir plus
     * a separator. A name like "../other.apk" resolves beside the folder, fails the prefix test
     * and yields null, as does any IOException while resolving.
     */
    private File resolveDownloadFile(String fileName) {
        File dir = new File(downloadDir);
        File file = new File(dir, fileName);
        try {
            String base = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Reports the outcome of a check: onUpdateNotNeeded lets the caller go on, and onUpdateError
     * carries a message string. The install paths call neither method, since the process is ended.
     */
    public interface UpdateCallback {
        public void onUpdateNotNeeded();

        public void onUpdateError(String msg);
    }


    /**
     * 将输入流写入文件
     */
    public boolean writeStreamToFile(File destFile, InputStream stream) {
        // Starts false and turns true only after the whole stream has been copied. Any exception
        // from creating, reading or writing leaves it false.
        boolean isSuccess = false;
        try {
            byte[] b = new byte[10240];
            int count = 0;
            // An existing file is deleted and created again, so an older package with the same
            // name is replaced rather than appended to.
            if (!destFile.exists())
                destFile.createNewFile();
            else {
                destFile.delete();
                destFile.createNewFile();
            }
            try (FileOutputStream fo = new FileOutputStream(destFile)) {
                // Copies in 10240-byte chunks until read returns -1, writing only count bytes so a
                // short final chunk adds no stale data. try-with-resources closes the output
                // stream even when a read fails.
                while ((count = stream.read(b)) != -1) {
                    fo.write(b, 0, count);
                    fo.flush();
                }
            }
            isSuccess = true;
        } catch (Exception e) {
        }
        return isSuccess;
    }
}
