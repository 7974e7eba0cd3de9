/*
 * Runs HTTP requests for the page and returns every outcome in one envelope. Each request method
 * parses params as {"Url":..., "Params":...}, turns the inner parameters into a string map with
 * JsonToMap, and calls RequestManager with a fixed request code per kind: GET, POST, image
 * download or image upload. Successes reply with status 200 and failures with status 0, both built
 * by initResult; downloaded bitmaps are first encoded by bitmaptoString.
 */
package com.melvitix.framework.plugins;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Base64;

import com.melvitix.framework.core.CSIIPlugin;
import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.framework.http.RequestManager;
import com.melvitix.framework.entity.PluginEntity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CPNetwork extends CSIIPlugin {

    private static final String TAG = "CPNetwork";

    public static String ClassName = "";

    private Messenger mService = null;

    /**
     * Keeps mService pointing at the bound service's Messenger while connected and resets it to
     * null on disconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // 获得远程对象的Messenger
            mService = new Messenger(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };


    /**
     * 通过Get请求Url,返回String
     */
    public void RequestGetForString(final PluginEntity entity) {
        String URL = "";
        JSONObject sendParams = null;
        try {
            // optString returns the text of either a nested object or a JSON string, so Params can
            // be sent either way and is parsed again here; an empty or missing Params leaves
            // sendParams null, which JsonToMap turns into an empty map.
            JSONObject params = new JSONObject(entity.getParams().toString());
            URL = params.optString("Url");
            String sParams = params.optString("Params");
            if (!"".equals(sParams)) {
                sendParams = new JSONObject(sParams);
            }
            FrameworkLogger.logDebug(TAG, "RequestGetForString:params:" + sendParams);
        } catch (JSONException e) {
            FrameworkLogger.logError(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            FrameworkLogger.logError(TAG, e.getMessage());
        }

        // RequestManager is obtained from the WebView's activity, so this needs the entity's
        // WebView to be set.
        RequestManager.getInstance(entity.getWebView().getActivity()).get(URL, 4, JsonToMap(sendParams), new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (entity.getCallback() != null) {
                    // The cast expects a String result; initResult nests it as an object when it
                    // parses as one.
                    entity.getCallback().callback(initResult(200, (String) result));
                }
            }

            @Override
            public void onError(Object error) {
                if (entity.getCallback() == null) {
                    return;
                }
                // A null error still produces a reply with a fixed failure message, so the page
                // always hears back once a callback exists.
                if (error != null) {
                    entity.getCallback().callback(initResult(0, (String) error));
                } else {
                    entity.getCallback().callback(initResult(0, "请求失败!"));
                }
            }
        });

    }

    /**
     * 通过Post请求Url,返回String
     */
    public void RequestPostForString(final PluginEntity entity) {

        String URL = "";
        JSONObject sendParams = null;
        try {
            JSONObject params = new JSONObject(entity.getParams().toString());
            URL = params.optString("Url");
            String sParams = params.optString("Params");
            if (!"".equals(sParams)) {
                sendParams = new JSONObject(sParams);
            }
            FrameworkLogger.logDebug(TAG, "RequestPostForString:params:" + sendParams);
        } catch (JSONException e) {
            FrameworkLogger.logError(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            FrameworkLogger.logError(TAG, e.getMessage());
        }

        RequestManager.getInstance(entity.getWebView().getActivity()).sendRequest(URL, 3, JsonToMap(sendParams), new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (entity.getCallback() != null) {
                    entity.getCallback().callback(initResult(200, (String) result));
                }
            }

            @Override
            public void onError(Object error) {
                if (entity.getCallback() != null) {
                    if (error != null) {
                        entity.getCallback().callback(initResult(0, (String) error));
                    } else {
                        entity.getCallback().callback(initResult(0, "请求失败!"));
                    }

                }
            }
        });

    }

    /**
     * 下载图片,返回Base64字符串
     */
    public void RequestImageForDownload(final PluginEntity entity) {
        String URL = "";
        JSONObject sendParams = null;
        try {
            JSONObject params = new JSONObject(entity.getParams().toString());
            URL = params.optString("Url");
            String sParams = params.optString("Params");
            if (!"".equals(sParams)) {
                sendParams = new JSONObject(sParams);
            }
            FrameworkLogger.logDebug(TAG, "RequestImageForDownload:params:" + sendParams);
        } catch (JSONException e) {
            FrameworkLogger.logError(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            FrameworkLogger.logError(TAG, e.getMessage());
        }

        RequestManager.getInstance(entity.getWebView().getActivity()).requestImage(URL, 5, JsonToMap(sendParams), new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // result must be a Bitmap; its Base64 text does not parse as a JSON object, so
                // initResult stores it as a plain string under data.
                String imgStr = bitmaptoString((Bitmap) result);
                if (entity.getCallback() != null) {
                    entity.getCallback().callback(initResult(200, imgStr));
                }

            }

            @Override
            public void onError(Object error) {
                if (entity.getCallback() != null) {
                    entity.getCallback().callback(initResult(0, error != null ? (String) error : "请求失败!"));
                }
            }
        });
    }

    /**
     * 上传图片,返回String
     */
    public void RequestImageForUpload(final PluginEntity entity) {
        String URL = "";
        JSONObject sendParams = null;
        try {
            JSONObject params = new JSONObject(entity.getParams().toString());
            URL = params.optString("Url");
            String sParams = params.optString("Params");
            if (!"".equals(sParams)) {
                sendParams = new JSONObject(sParams);
            }
            FrameworkLogger.logDebug(TAG, "RequestImageForUpload:params:" + sendParams);
        } catch (JSONException e) {
            FrameworkLogger.logError(TAG, "RequestPostForString:参数格式错误！" + entity.getParams().toString());
            FrameworkLogger.logError(TAG, e.getMessage());
        }

        RequestManager.getInstance(entity.getWebView().getActivity()).sendRequest(URL, 6, JsonToMap(sendParams), new RequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (entity.getCallback() != null) {
                    entity.getCallback().callback(initResult(200, (String) result));
                }
            }

            @Override
            public void onError(Object error) {
                if (entity.getCallback() != null) {
                    entity.getCallback().callback(initResult(0, error != null ? (String) error : "请求失败!"));
                }
            }
        });
    }

    /**
     * Flattens one level: every value, nested objects and arrays included, is stored as its
     * toString text, so {"a":1,"b":{"c":2}} becomes a -> "1" and b -> "{"c":2}". A null input
     * gives an empty map; an error while reading gives null instead of a partial map.
     */
    private Map<String, String> JsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            try {
                Iterator<?> it = json.keys();
                String key;
                Object value;
                while (it.hasNext()) {
                    key = it.next().toString();
                    value = json.get(key);
                    map.put(key, value.toString());
                }
            } catch (Exception e) {
                FrameworkLogger.logError(TAG, "Josn转Map失败！json：" + json.toString());
                FrameworkLogger.logError(TAG, e.getMessage());
                map = null;
            }
        }


        return map;
    }

    /**
     * Builds {"status":status,"data":...}, embedding data as a nested object when it parses as a
     * JSON object and as a string otherwise. For example, initResult(200, "{"ok":true}") yields
     * {"status":200,"data":{"ok":true}}, while initResult(0, "timeout") yields
     * {"status":0,"data":"timeout"}. A JSON array is not an object, so it is kept as a string.
     */
    private String initResult(int status, String data) {
        JSONObject result = new JSONObject();
        JSONObject goodData = null;
        boolean isJson = true;
        try {
            goodData = new JSONObject(data);
        } catch (JSONException e) {
            isJson = false;
        }

        try {
            result.put("status", status);
            if (isJson) {
                result.put("data", goodData);
            } else {
                result.put("data", data);
            }

        } catch (JSONException e) {
        }

        return result.toString();
    }


    /**
     * 将Bitmap转化成Base64字符串
     */
    private String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, so the page receives text with
        // embedded newlines.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


}
