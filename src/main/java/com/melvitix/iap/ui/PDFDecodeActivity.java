/*
 * Downloads a PDF whose address comes from a JSON intent extra, writes the stream to a fixed file
 * and renders it in the PDF view. initData reads the extra and starts downloadPdf only when the
 * URL is non-empty. downloadPdf prepares the directory, then its callback saves the stream and
 * switches to the UI thread to load the view. Progress callbacks drive the title bar's bottom
 * progress bar, and a null stream or a network error shows a toast and closes the page.
 */
package com.melvitix.iap.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cfca.mobile.pdfreader.CFCAPDFView;
import com.cfca.mobile.pdfreader.listener.OnErrorListener;
import com.cfca.mobile.pdfreader.listener.OnLoadCompleteListener;
import com.cfca.mobile.pdfreader.scroll.DefaultScrollHandle;
import com.melvitix.framework.cache.disk.BaseDiskCache;
import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.iap.listener.SafeClickListener;
import com.melvitix.iap.util.ActivityLauncher;
import com.melvitix.iap.util.AppUtil;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.iap.util.LogUtils;
import com.melvitix.framework.http.RequestManager;
import com.melvitix.network.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;
import com.easyhome.finance.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Shows a remote PDF whose "Url" and "Title" come from the "RouterData" extra. Every download is
 * written to the same path, pdf/iap.pdf under the app's data directory, and that directory is
 * deleted in onDestroy, so only one PDF is ever kept.
 */
public class PDFDecodeActivity extends IAPRootActivity {
    private CFCAPDFView pdfView;
    private final String logTag = "PDFDecodeActivity";
    /**
     * Set in initData before downloadPdf reads it; the empty default means nothing is downloaded
     * unless the extra supplies a URL.
     */
    private String downloadUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected boolean needsSlideAnimation() {
        return false;
    }

    @Override
    protected void initViews() {
        getTitleBar().setLeftDrawableOnClickListener(new SafeClickListener() {
            @Override
            protected void onValidClick(View v) {
                ActivityLauncher.finishActivity(PDFDecodeActivity.this);
            }
        });
        getTitleBar().showLeftImage();
        // The bar starts visible here; downloadProgress updates it and hides it once progress
        // reaches 100.
        getTitleBar().showBottomProgressBar();
    }

    @Override
    protected void initData() {
        pdfView = (CFCAPDFView) findViewById(R.id.pdfview);
        String data = getIntent().getStringExtra("RouterData");
        downloadUrl = JsonUtils.optString(JsonUtils.parseObject(data), "Url");
        String title = JsonUtils.optString(JsonUtils.parseObject(data), "Title");
        getTitleBar().setCenterTitleText(title);
        // With an empty URL the page only shows its title and no request is made.
        if (TextUtils.isEmpty(downloadUrl)) {
            FrameworkLogger.logDebug(logTag, "远程pdf下载地址为空");
        } else {
            downloadPdf();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests registered under this activity, the same object passed as the tag to
        // download, before the pdf directory is removed.
        RequestManager.getInstance(this).cancel(this);
        // A Handler made on the main thread posts to the main looper, so the deletion runs after
        // onDestroy has returned rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                File file = new File("/data/data/" + getPackageName() + "/pdf");
                AppUtil.deleteRecursive(file);
                FrameworkLogger.logDebug(logTag, "递归删除pdf目录下的所有文件");
            }
        });
        super.onDestroy();
    }


    private void downloadPdf() {
        File pdfDir = new File("/data/data/" + getPackageName() + "/pdf");
        // A missing directory is created; an existing one may still hold iap.pdf from an earlier
        // page, which is deleted so the new download starts from no file.
        if (!pdfDir.exists()) {
            //不存在，创建该文件夹
            FrameworkLogger.logDebug(logTag, "下载pdf文件---pdf目录不存在，进行文件夹创建");
            pdfDir.mkdir();
        } else {
            File pdfFile = new File("/data/data/" + getPackageName() + "/pdf/iap.pdf");
            if (pdfFile.exists()) {
                FrameworkLogger.logDebug(logTag, "下载pdf文件---pdf文件已存在，进行文件删除");
                pdfFile.delete();
            }
        }
        FrameworkLogger.logDebug(logTag, "下载pdf文件---开始下载...");
        // The callback delivers the raw stream; its view work is posted with runOnUiThread, so
        // onResponse is not assumed to run on the UI thread.
        RequestManager.getInstance(this).download(downloadUrl, this, null, new ResultStreamCallback() {
            /**
             * InputStream类型
             *
             **/
            @Override
            public void onResponse(final InputStream response) {
                // Null arrives both from a missing stream and from onError, so both paths end with
                // the same toast and closePage.
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PDFDecodeActivity.this, "PDF文件打开错误，请稍候再试", Toast.LENGTH_SHORT).show();
                            closePage();
                        }
                    });
                    return;
                }
                final File pdfFile = new File("/data/data/" + getPackageName() + "/pdf/iap.pdf");
                FrameworkLogger.logDebug(logTag, "下载pdf文件---文件下载完毕，准备存放在：" + pdfFile.getAbsolutePath());
                // The stream must be fully saved before the view opens the file, which is why
                // saving happens here and loading is posted afterwards.
                BaseDiskCache.getInstance().save(pdfFile, response);
                FrameworkLogger.logDebug(logTag, "下载pdf文件---文件下载完毕，更新pdf目录");
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the file was not produced, FileNotFoundException is only
                                // printed and the page stays open with an empty view.
                                CFCAPDFView.fromFile(pdfFile)
                                        .password("")
                                        .onLoad(new OnLoadCompleteListener() {
                                            @Override
                                            public void onLoadCompleted(int nbPages) {
                                                LogUtils.logVerbose("TAG", "onLoadCompleted:" + nbPages);
                                            }
                                        })
                                        .onError(new OnErrorListener() {
                                            @Override
                                            public void onError(Throwable t) {
                                                // A render failure is only logged; unlike a download
                                                // failure it neither shows a toast nor closes the
                                                // page.
                                                LogUtils.logVerbose("TAG", "onError:" + t.getMessage());
                                            }
                                        })
                                        .scrollHandle(new DefaultScrollHandle(PDFDecodeActivity.this))
                                        .load(pdfView);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    FrameworkLogger.logDebug(logTag, e.getMessage());
                }
            }

            // A network failure is shown and closes the page, as a missing stream does.
            @Override
            public void onError(Request request, Exception e) {
                System.out.println("error===" + e.getMessage());
                onResponse(null);
            }

            @Override
            public void downloadProgress(float field, boolean done) {
                super.downloadProgress(field, done);
                // The fraction is scaled and truncated: 0.456 becomes 45 and updates the bar,
                // 0.999 becomes 99 and keeps it, and only exactly 1.0 gives 100 and hides it.
                int pro1 = (int) (field * 100);
                if (pro1 == 100) {
                    getTitleBar().hideBottomProgressBar();
                } else {
                    // Re-shows the bar if an earlier callback hid it, so later progress stays
                    // visible.
                    if (getTitleBar().getBottomProgressBar().getVisibility() == View.GONE) {
                        getTitleBar().showBottomProgressBar();
                    }
                    getTitleBar().getBottomProgressBar().setProgress(pro1);
                }
            }
        });
    }

}
