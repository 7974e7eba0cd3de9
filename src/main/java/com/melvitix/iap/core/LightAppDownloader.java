/*
 * Two routes feed one private fetch: start fetches the package named by a single item's AppUrl and
 * reports to its callback, while download asks the server for the app list and fetches each
 * distinct package with no callback. fetch names the package by the URL's last path segment, skips
 * the network when the cache already holds that name, and otherwise downloads the URL without its
 * fragment and saves the stream under that name. The callback hears success only after the save
 * completes.
 */
package com.melvitix.iap.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.melvitix.framework.http.RequestManager;
import com.melvitix.framework.util.NativeCacheManager;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.JsonUtils;
import com.melvitix.network.okhttp.Request;
import com.melvitix.network.okhttp.callback.ResultStreamCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fetches light-app packages (the zip that an item's AppUrl names) into the native cache, from
 * which the web container serves the app's pages.
 */
public class LightAppDownloader {

    private final Context context;
    private final JSONObject item;
    private final DownloadCallback callback;

    public interface DownloadCallback {
        void onSuccess();

        void onError(Exception e);
    }

    /** For {@link #download(Context)}, which fetches every app the server lists. */
    public LightAppDownloader() {
        this(null, null, null);
    }

    /** For {@link #start()}, which fetches the item's package unless it is cached already. */
    public LightAppDownloader(Context context, JSONObject item, DownloadCallback callback) {
        this.context = context;
        this.item = item;
        this.callback = callback;
    }

    public void start() {
        // Needs the three-argument constructor, since item must be non-null here; a package
        // already cached reports success at once without any request.
        fetch(context, item.optString("AppUrl"), callback);
    }

    /** Fetches the packages of the server's app list that are not cached yet. */
    public void download(final Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("wsid", "");
        RequestManager.getInstance(context).get(AppConfig.webAppInfoUrl, context, params, new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                JSONArray apps = JsonUtils.parseObjectSafe(String.valueOf(response)).optJSONArray("Apps");
                // Keyed by package name rather than full URL, so two AppUrls that differ only in
                // their mark, such as #a and #b on the same pack.zip, fetch once.
                Set<String> fetched = new HashSet<>();
                for (int i = 0; apps != null && i < apps.length(); i++) {
                    String appUrl = apps.optJSONObject(i).optString("AppUrl");
                    // Apps without a package are passed over; apps that share one fetch it once.
                    if (!TextUtils.isEmpty(appUrl) && fetched.add(zipName(appUrl))) {
                        // No callback is passed, so the outcome of these downloads is not
                        // reported.
                        fetch(context, appUrl, null);
                    }
                }
            }

            @Override
            public void onError(Object error) {
            }
        });
    }

    /** The package's name: the AppUrl's last path segment, without a mark such as #allauth. */
    private static String zipName(String appUrl) {
        return Uri.parse(appUrl).getLastPathSegment();
    }

    private static void fetch(final Context context, String appUrl, final DownloadCallback callback) {
        final String zipName = zipName(appUrl);
        // The cache is keyed by the package name alone, so a package already saved under that name
        // is not fetched again.
        if (NativeCacheManager.getInstance().isCached(context, zipName)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // The fragment is cleared from the request URL, while the cache name comes from the path,
        // so both ignore marks such as #allauth.
        RequestManager.getInstance(context).download(Uri.parse(appUrl).buildUpon().fragment(null).build().toString(),
                context, null, new ResultStreamCallback() {
            @Override
            public void onResponse(InputStream in) {
                try {
                    NativeCacheManager.getInstance().save(context, zipName, in);
                } catch (IOException e) {
                    // A failed save takes the same error path as a failed request, and the return
                    // keeps onSuccess from firing after it.
                    onError(null, e);
                    return;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
