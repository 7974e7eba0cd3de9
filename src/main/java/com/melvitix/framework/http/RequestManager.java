/*
 * Sends HTTP calls on a shared OkHttp client and reports back on the main thread. Every public
 * request first goes through resolve, which turns a bare action into a full URL and moves URLs on
 * known servers to the server chosen in preferences. The form, query and multipart helpers then
 * build the body. enqueue and deliver serve the text and image calls. download instead streams the
 * body into a cache file, posting progress, before handing an open stream over. A request's tag is
 * how cancel finds it, and posted callbacks of a cancelled call are skipped.
 */
package com.melvitix.framework.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.Constants;
import com.melvitix.iap.util.PreferenceUtil;
import com.melvitix.network.okhttp.OkLog;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * The app's requests, all on one cookie session. A bare action such as "Timestamp.do", and any URL
 * on one of the servers the code names, goes to the server that the "IAPUrl" setting names (the
 * app's server switch; unset means {@link AppConfig#DEFAULT_IAP_URL}). Callbacks run on the main
 * thread: onSuccess gets the body text (a Bitmap for images), onError a message.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    /** The servers the code names; a URL on one of them is sent to the current server. */
    private static final String[] CODE_SERVERS = {AppConfig.testServerUrl, AppConfig.backupServerUrl,
            AppConfig.webBaseUrlHttps, AppConfig.intranetBaseUrl, "https://app.example/"};

    /**
     * Created lazily under the class lock in getInstance and never reset.
     */
    private static RequestManager instance;

    /**
     * Not final: getInstance replaces it on every call, and both the preference read in resolve
     * and the cache folder in download use it.
     */
    private Context context;
    /**
     * Taken from OkHttpClientManager rather than built here, so the settings made on that client
     * apply to these requests and cancel(tag) works on it.
     */
    private final OkHttpClient client = OkHttpClientManager.getInstance().getClient();
    /**
     * OkHttp runs its callbacks on its own threads, so every result and progress update is posted
     * through this handler to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResponseCallback {
        void onSuccess(Object response);

        void onError(Object error);
    }

    private RequestManager(Context context) {
        // Storing the application context rather than an Activity keeps the singleton from holding
        // on to a page after it closes.
        this.context = context.getApplicationContext();
    }

    /** The one manager, which reads the server setting through the latest caller's application. */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        // Runs on every call, not just the first, so a later caller's application context replaces
        // the stored one.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Form POST; onSuccess gets the body text. */
    public void sendRequest(String urlOrAction, Object tag, Map<String, String> params, ResponseCallback callback) {
        // A null params map sends an empty form; null values are sent as empty strings.
        enqueue(new Request.Builder().url(resolve(urlOrAction)).post(form(params)).tag(tag).build(), callback, false);
    }

    /** GET with the parameters in the query; onSuccess gets the body text. */
    public void get(String url, Object tag, Map<String, String> params, ResponseCallback callback) {
        // Parameters are appended to any query the URL already has, after resolve has chosen the
        // server.
        enqueue(new Request.Builder().url(withQuery(resolve(url), params)).tag(tag).build(), callback, false);
    }

    /** Form POST whose reply is an image; onSuccess gets it as a Bitmap. */
    public void requestImage(String urlOrAction, Object tag, Map<String, String> params, ResponseCallback callback) {
        enqueue(new Request.Builder().url(resolve(urlOrAction)).post(form(params)).tag(tag).build(), callback, true);
    }

    /** Multipart POST of the fields and files; onSuccess gets the body text. */
    public void upload(String urlOrAction, Object tag, Map<String, String> params, Map<String, File> files,
                       ResponseCallback callback) {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null field values become empty strings, as in form and withQuery.
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // Each file is sent as octet-stream under its map key, with the file's own name as
                // filename; a null File value throws NullPointerException here, before anything is
                // sent.
                multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
            }
        }
        enqueue(new Request.Builder().url(resolve(urlOrAction)).post(multipart.build()).tag(tag).build(), callback, false);
    }

    /**
     * GET of a file: the body is saved while downloadProgress reports the share read (0 to 1),
     * then onResponse reads it; an unsuccessful reply reaches onResponse as no (null) stream.
     * Every callback runs on the main thread.
     */
    public void download(String url, Object tag, Map<String, String> params, final ResultStreamCallback callback) {
        // Resolved once; the same string labels errors reported through streamFailed and through
        // the final stream read.
        final String target = withQuery(resolve(url), params);
        final Call call = client.newCall(new Request.Builder().url(target).tag(tag).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                streamFailed(call, target, e, callback);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The body is never read on this path, so it is closed to release the
                    // connection.
                    response.body().close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread at delivery time, so a cancel made after
                            // the reply arrived still suppresses the callback.
                            if (!call.isCanceled()) {
                                callback.onResponse(null);
                            }
                        }
                    });
                    return;
                }
                // Created in the cache directory of the current application context; if creation
                // throws, the exception leaves onResponse and no callback of this manager is
                // posted.
                final File file = File.createTempFile("download", ".tmp", context.getCacheDir());
                try {
                    // The whole body is saved on the OkHttp thread, so onResponse later gets a
                    // finished local file rather than the network stream.
                    save(response.body(), file, callback);
                } catch (IOException e) {
                    // A partly written file is removed before the error is reported.
                    file.delete();
                    streamFailed(call, target, e, callback);
                    return;
                }
                // The stream is opened on the main thread and closed right after onResponse
                // returns, so the callback must read everything it needs inside onResponse.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InputStream in = new FileInputStream(file);
                            try {
                                callback.onResponse(in);
                            } finally {
                                in.close();
                            }
                        } catch (IOException e) {
                            callback.onError(new com.melvitix.network.okhttp.Request(target), e);
                        } finally {
                            // Deleted whether the read succeeded or not, so temporary downloads do
                            // not pile up in the cache directory.
                            file.delete();
                        }
                    }
                });
            }
        });
    }

    private void save(ResponseBody body, File file, final ResultStreamCallback callback) throws IOException {
        // contentLength is -1 when the server sends no length; the fraction then stays 0 until the
        // final update of 1.
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long read = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                // Example: with total 20000, reading 8192 gives about 0.41 and 16384 gives about
                // 0.82, and the last 3616 bytes bring it to 1. The min in the posted call caps a
                // body that runs longer than its stated length.
                final float fraction = total > 0 ? (float) read / total : 0f;
                // One post per buffer read, each with its own captured fraction; the handler queue
                // keeps the updates in order.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.downloadProgress(Math.min(fraction, 1f), false);
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
        // Reached only when the copy finished without an exception, and posted after every partial
        // update, so done=true always comes last.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.downloadProgress(1f, true);
            }
        });
    }

    /** Cancels the requests sent with this tag; their callbacks do not run. */
    public void cancel(Object tag) {
        // Answers already received but not yet delivered are caught by the isCanceled checks in
        // deliver and streamFailed.
        client.cancel(tag);
    }

    /** The URL that a request for this action or URL goes to. */
    private String resolve(String urlOrAction) {
        // Anything without "://" counts as an action and is appended to AppConfig.prodBaseUrl as
        // it stands; no slash is added between the two.
        String url = urlOrAction.contains("://") ? urlOrAction : AppConfig.prodBaseUrl + urlOrAction;
        Uri uri = Uri.parse(url);
        for (String server : CODE_SERVERS) {
            // Comparing encoded authorities means http and https URLs on a listed host both match,
            // while a different port does not.
            if (TextUtils.equals(uri.getEncodedAuthority(), Uri.parse(server).getEncodedAuthority())) {
                Uri current = Uri.parse(currentServer());
                // Only scheme and authority are replaced; path, query and fragment stay, so an
                // action keeps its path on whichever server is current.
                return uri.buildUpon().scheme(current.getScheme()).encodedAuthority(current.getEncodedAuthority())
                        .build().toString();
            }
        }
        // URLs on servers outside the list go out unchanged.
        return url;
    }

    private String currentServer() {
        // Read on every request, so a change to the server setting applies from the next request
        // on.
        String server = PreferenceUtil.getStringWithDefault(context, Constants.IAP_URL, "");
        return TextUtils.isEmpty(server) ? AppConfig.DEFAULT_IAP_URL : server;
    }

    private static RequestBody form(Map<String, String> params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return form.build();
    }

    private static String withQuery(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }

    private void enqueue(final Request request, final ResponseCallback callback, final boolean image) {
        // URLs and reply bodies are logged only when OkLog.IsDebug is set.
        if (OkLog.IsDebug) {
            Log.d(TAG, "request " + request.urlString());
        }
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                if (OkLog.IsDebug) {
                    Log.d(TAG, "failed " + request.urlString() + ": " + e);
                }
                // An IOException without a message still gives the caller non-null error text.
                deliver(call, callback, false, e.getMessage() == null ? "网络异常" : e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // For an unsuccessful reply the body is closed unread, and onError gets the
                    // status, such as "HTTP 404".
                    response.body().close();
                    deliver(call, callback, false, "HTTP " + response.code());
                    return;
                }
                if (image) {
                    // The whole image is read into memory before decoding.
                    byte[] bytes = response.body().bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // When BitmapFactory cannot decode the bytes it returns null, which is
                    // reported as an error rather than as a null success.
                    deliver(call, callback, bitmap != null, bitmap != null ? bitmap : "图片无法解析");
                } else {
                    // string() reads and closes the whole body on the OkHttp thread, before the
                    // hop to the main thread.
                    String body = response.body().string();
                    if (OkLog.IsDebug) {
                        Log.d(TAG, "reply " + request.urlString() + ": " + body);
                    }
                    deliver(call, callback, true, body);
                }
            }
        });
    }

    private void deliver(final Call call, final ResponseCallback callback, final boolean success, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback means no one is told; cancellation is checked here on the main
                // thread, so it also covers replies that arrived just before cancel.
                if (callback == null || call.isCanceled()) {
                    return;
                }
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        });
    }

    private void streamFailed(final Call call, final String url, final Exception e, final ResultStreamCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same main-thread cancellation check as in deliver, for download errors.
                if (!call.isCanceled()) {
                    callback.onError(new com.melvitix.network.okhttp.Request(url), e);
                }
            }
        });
    }
}
