/*
 * Connects a WebView page to native Java code through a message bridge: native calls become JSON
 * messages injected into the page's script. The page signals that it has messages waiting by
 * navigating to a custom-scheme URL, and the client then fetches and parses the page's queue.
 * Incoming messages either complete a stored response callback by id or go, by handler name, to a
 * registered handler; a message with no name goes to a default handler. Messages sent before the
 * first page finish wait in a startup queue that onPageFinished drains; after that they are
 * dispatched at once, always on the main thread. A built-in handler lets the page load plugins on
 * demand into a pool of at most six, and the client also routes tel: and browser: links, serves
 * natively cached files and reports load results to a listener.
 */
package com.melvitix.framework.web.core;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvitix.framework.callback.WVJBResponseCallback;
import com.melvitix.framework.core.CSIIWebView;
import com.melvitix.framework.intf.OnLoadUrlFinishListener;
import com.melvitix.framework.plugin.core.BasePlugin;
import com.melvitix.framework.plugin.core.PluginManager;
import com.melvitix.framework.util.FrameworkLogger;
import com.melvitix.framework.util.NativeCacheManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
public class WVJBWebViewClient extends WebViewClient {
    private static final String kTag = "WVJBWebViewClient";
    private static final String kCustomProtocolScheme = "wvjbscheme";
    private static final String kQueueHasMessage = "__WVJB_QUEUE_MESSAGE__";
    private static final String StrParams = "Params";
    private static final String StrCommand = "Command";
    private static final String StrPluginName = "PluginName";
    private static final String StrPluginHandler = "PluginHandler";
    // Pool cap used by addPluginPool: registering a seventh distinct plugin first unregisters and
    // drops the entity at index 0, the oldest one, so the pool never holds more than six.
    private static final int PluginsLimit = 6;
    // Static, so it is shared by every client instance; it keeps the zip name taken from the last
    // URL that had a "#...zip" fragment and is reused for later requests that have none.
    private static String zipName = "";
    protected CSIIWebView webView;
    // Created lazily by addPluginPool; insertion order is also eviction order.
    private List<WVJBPluginEntity> plugins;
    // Non-null only until the first onPageFinished, which drains it and sets it to null; from then
    // on queueMessage always dispatches directly for this client.
    private ArrayList<WVJBMessage> startupMessageQueue = null;
    // Receives page messages that carry no handlerName.
    private WVJBHandler messageHandler;
    private OnLoadUrlFinishListener listener;
    // Keyed by "objc_cb_N" ids for calls started from native code, and on older devices also by
    // the function name of the queue fetch; every entry is removed once its answer arrives.
    private Map<String, WVJBResponseCallback> responseCallbacks = null;
    private Map<String, WVJBHandler> messageHandlers = null;
    // Pre-incremented before use, so the first callback id is "objc_cb_1".
    private long uniqueId = 0;
    private boolean isAllowNativeCache = false;
    private Object browserFrame;
    private Method methodCallJavascript;

    // Set by onReceivedError so that the next onPageFinished does not report success;
    // onPageFinished clears it again.
    private boolean isLoadError = false;

    public WVJBWebViewClient(CSIIWebView webview) {
        this(webview, null);
    }

    // JavaScript is enabled here because the whole bridge depends on running script in the page.
    // The default handler only logs what it receives and answers any callback with a fixed string.
    // PluginHandler is registered at once, so the page can load plugins as soon as it runs.
    public WVJBWebViewClient(CSIIWebView webview, WVJBHandler messageHandler) {
        this.webView = webview;

        this.webView.getSettings().setJavaScriptEnabled(true);
        responseCallbacks = new HashMap<String, WVJBResponseCallback>();
        messageHandlers = new HashMap<String, WVJBHandler>();
        startupMessageQueue = new ArrayList<WVJBMessage>();
        if (messageHandler != null) {
            this.messageHandler = messageHandler;
        } else {
            this.messageHandler = new WVJBHandler() {

                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    if (data != null) {
                        Log.d(kTag, "receive message from js!   data:" + data.toString());
                    }

                    if (callback != null) {
                        callback.callback("callback from client！");
                    }
                }
            };
        }
        // 注册一个插件管理操作
        registerPluginManager();
        plugins = null;
    }

    // The page sends JSON such as {"PluginName": name}; a plugin is created from the path
    // PluginManager configures for that name, pooled, and answered with "true". Non-JSON data is
    // answered with "false", and null data gets no answer at all.
    private void registerPluginManager() {
        registerHandler(StrPluginHandler, new WVJBHandler() {
            @Override
            public void request(Object data, WVJBResponseCallback callback) {
                if (data != null) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        String pluginName = json.optString(StrPluginName);
                        Log.d(kTag, "registerPluginManager----注册插件--pluginName：" + pluginName);
                        // 新建插件对象，并将该对象并入插件池
                        WVJBPluginEntity pluginEntity = new WVJBPluginEntity();
                        pluginEntity.setPluginName(pluginName);
                        // The entity is pooled even when no plugin object results; its handler
                        // then only logs an error on each call.
                        pluginEntity.setPlugin(PluginManager.getInstance().createPlugin(webView,
                                PluginManager.getInstance().getPluginPath(pluginName)));
                        addPluginPool(pluginEntity);

                        // "true" is sent even when addPluginPool skipped the name because it was
                        // already registered.
                        if (callback != null) {
                            callback.callback("true");
                        }
                    } catch (JSONException e) {
                        Log.e(kTag, "data from js is not json!");
                        if (callback != null) {
                            callback.callback("false");
                        }
                    }
                }

            }
        });
    }

    // Duplicates are detected through messageHandlers, not the pool, so a name already used by any
    // ordinary handler (for example PluginHandler) is never pooled or overwritten.
    private void addPluginPool(final WVJBPluginEntity entity) {
        if (plugins == null) {
            plugins = new ArrayList<WVJBPluginEntity>();
        }

        if (!checkHandler(entity.getPluginName())) { // 如果在jsbridge中没有注册才进行注册
            if (plugins.size() >= PluginsLimit) {
                // The evicted name is unregistered first so it stops routing, then its entity is
                // dropped; this happens before the add so the size stays within the cap.
                unRegisterHandler(plugins.get(0).getPluginName());
                plugins.remove(0);
            }

            plugins.add(entity);
            registerHandler(entity.getPluginName(), new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    // Plugin calls must carry Base64 text of a JSON object holding Command and
                    // Params; null or empty data is only logged and the callback is never
                    // answered.
                    if (data != null && !"".equals(data.toString())) {
                        JSONObject json = null;

                        try {
                            String decoded;
                            try {
                                // On a decoding failure the handler returns without calling back,
                                // so the page's callback for this call never fires.
                                decoded = BridgeUtil.Base64Decode(data.toString());
                            } catch (Exception e) {
                                Log.e(kTag, "registerHandler--request--" + e.getMessage());
                                Log.e(kTag, "registerHandler--request--data:" + data);
                                return;
                            }

                            json = new JSONObject(decoded);
                            String command = json.optString(StrCommand);
                            // optString yields "" for missing keys, so exec receives empty strings
                            // rather than null.
                            String params = json.optString(StrParams);

                            Log.d(kTag, "registerHandler--request--PluginName:" + entity.getPluginName() + ";data:" + json.toString() + ";callback:" + callback);

                            // The path is looked up again on every call rather than kept in the
                            // entity.
                            String pluginPath = PluginManager.getInstance().getPluginPath(entity.getPluginName()); // 获取到插件路径
                            if (entity.getPlugin() != null) {
                                // The plugin answers through this callback, which queues a
                                // response message back to the page.
                                entity.getPlugin().exec(pluginPath, command, params, callback);
                            } else {
                                Log.e(kTag, "插件对象创建失败，请确认插件路径配置正确！");
                            }
                        } catch (JSONException e) {
                            Log.e(kTag, "registerHandler--request--data from js is not json!");
                            Log.e(kTag, "registerHandler--request--data:" + data);
                        }
                    } else {
                        Log.e(kTag, "registerHandler--request--data为空！");
                    }
                }
            });
        }
    }

    public void setLoadUrlFinishListener(OnLoadUrlFinishListener listener) {
        this.listener = listener;
    }

    public void send(Object data) {
        this.send(data, null);
    }

    // Without a handler name the page's default handler receives the message; null data with no
    // name is dropped by sendData.
    public void send(Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName) {
        this.callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        this.callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
        sendData(data, responseCallback, handlerName);
    }

    // An empty name or a null handler is ignored without notice; registering an existing name
    // replaces its handler.
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handlerName.length() == 0 || handler == null) {
            return;
        }

        messageHandlers.put(handlerName, handler);
    }

    public void unRegisterHandler(String handlerName) {
        if (!(handlerName == null || handlerName.length() == 0)) {
            messageHandlers.remove(handlerName);
        }
    }

    public boolean checkHandler(String handlerName) {
        if (handlerName == null || handlerName.length() == 0) {
            return false;
        } else {
            return messageHandlers.containsKey(handlerName);
        }
    }

    // A message needs data or a handler name; for example callHandler("x", null, cb) is still
    // sent, while send(null) is dropped. A callback is stored under a fresh id that the page
    // echoes back as responseId.
    private void sendData(Object data, WVJBResponseCallback responseCallback, String handlerName) {
        if (data == null && (handlerName == null || handlerName.length() == 0)) {
            return;
        }

        WVJBMessage message = new WVJBMessage();
        if (data != null) {
            message.data = data;
        }

        if (responseCallback != null) {
            String callbackId = "objc_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.callbackId = callbackId;
        }

        if (handlerName != null) {
            message.handlerName = handlerName;
        }
        queueMessage(message);
    }

    // Before the first page finish, messages are held, because the page's bridge script may not
    // exist yet.
    private void queueMessage(WVJBMessage message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    // The JSON is escaped so it can sit inside the single-quoted JS string literal below.
    // Backslashes are doubled first, otherwise the backslashes added for quotes would be doubled
    // again; for example a"b becomes a\"b.
    private void dispatchMessage(WVJBMessage message) {
        String messageJSON = message2JSONObject(message).toString();

        messageJSON = messageJSON.replaceAll("\\\\", "\\\\\\\\");
        messageJSON = messageJSON.replaceAll("\"", "\\\\\"");
        messageJSON = messageJSON.replaceAll("'", "\\\\'");
        messageJSON = messageJSON.replaceAll("\n", "\\\\\n");
        messageJSON = messageJSON.replaceAll("\r", "\\\\\r");
        messageJSON = messageJSON.replaceAll("\f", "\\\\\f");
        final String msgString = messageJSON;
        Log.d(kTag, "dispatchMessage:" + msgString);
        // WebView must be driven from the main thread, so off-thread callers have the script
        // posted to the main Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC('" + msgString + "');");
        } else {
            // WebView must be driven from the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    executeJavascript("WebViewJavascriptBridge._handleMessageFromObjC('" + msgString + "');");
                }
            });
        }
    }

    // Only fields that are set are written, so a request holds handlerName, data and callbackId,
    // and a response holds responseId and responseData. If put fails, the fields written so far
    // are still returned.
    private JSONObject message2JSONObject(WVJBMessage message) {
        JSONObject messageJSON = new JSONObject();
        try {
            if (message.callbackId != null) {
                messageJSON.put("callbackId", message.callbackId);
            }
            if (message.data != null) {
                messageJSON.put("data", message.data);
            }
            if (message.handlerName != null) {
                messageJSON.put("handlerName", message.handlerName);
            }
            if (message.responseId != null) {
                messageJSON.put("responseId", message.responseId);
            }
            if (message.responseData != null) {
                messageJSON.put("responseData", message.responseData);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return messageJSON;
    }

    // data and responseData keep whatever JSON type they parsed to (string, object, array or
    // number); a failing field stops the copy and leaves the rest null.
    private WVJBMessage JSONObject2WVJBMessage(JSONObject jo) {
        WVJBMessage message = new WVJBMessage();
        try {
            if (jo.has("callbackId")) {
                message.callbackId = jo.getString("callbackId");
            }
            if (jo.has("data")) {
                message.data = jo.get("data");
            }
            if (jo.has("handlerName")) {
                message.handlerName = jo.getString("handlerName");
            }
            if (jo.has("responseId")) {
                message.responseId = jo.getString("responseId");
            }
            if (jo.has("responseData")) {
                message.responseData = jo.get("responseData");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }

    // The page's queue comes back as a string with its outer quotes and backslashes already
    // stripped by executeJavascript; a null or empty result means there is nothing to process.
    private void flushMessageQueue() {
        executeJavascript("WebViewJavascriptBridge._fetchQueue()", new JavascriptCallback() {
            @Override
            public void onReceiveValue(String messageQueueString) {
                Log.d(kTag, "js message:" + messageQueueString);
                if (messageQueueString != null && messageQueueString.length() != 0) {
                    processQueueMessage(messageQueueString);
                }
            }
        });
    }

    // The string is first flattened by convertStandardJSONString so that nested objects the page
    // sent as strings parse as objects. Each entry is either the answer to a native call (it has a
    // responseId) or a request from the page.
    private void processQueueMessage(String messageQueueString) {
        Log.d(kTag, "processQueueMessage:" + messageQueueString);
        messageQueueString = convertStandardJSONString(messageQueueString);
        try {
            JSONArray messages = new JSONArray(messageQueueString);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject messageJO = messages.getJSONObject(i);
                WVJBMessage message = JSONObject2WVJBMessage(messageJO);
                if (message.responseId != null) {
                    // remove makes each native callback run at most once; the answer is
                    // Base64-decoded before it is handed over, and an answer without responseData
                    // drops the callback without calling it.
                    WVJBResponseCallback responseCallback = responseCallbacks.remove(message.responseId);
                    if (responseCallback != null) {
                        Log.d(kTag, "jsplugin return data:" + message.responseData);
                        if (message.responseData != null) {
                            responseCallback.callback(BridgeUtil.Base64Decode(message.responseData.toString()));
                        }
                    }
                } else {
                    WVJBResponseCallback responseCallback = null;
                    // The page's callbackId is wrapped so that a handler's answer goes back as a
                    // message with responseId set to that id, dispatched at once after the page
                    // has loaded.
                    if (message.callbackId != null) {
                        final String callbackId = message.callbackId;
                        responseCallback = new WVJBResponseCallback() {
                            @Override
                            public void callback(Object responseData) {
                                WVJBMessage msg = new WVJBMessage();
                                msg.responseId = callbackId;
                                msg.responseData = responseData;
                                queueMessage(msg); // 队列处理
                            }
                        };
                    }
                    WVJBHandler handler;
                    // Named messages go only to a registered handler of that name; an unknown name
                    // is logged and nothing answers the page.
                    if (message.handlerName != null) {
                        handler = messageHandlers.get(message.handlerName);
                    } else {
                        handler = messageHandler;
                    }
                    if (handler != null) {
                        handler.request(message.data, responseCallback);
                    } else {
                        Log.d(kTag, " plugin has not been registered！plugin name：" + message.handlerName);
                    }

                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop, so the entries after it in the same batch are not
            // processed.
            e.printStackTrace();
        }
    }

    // Output is cut to the first 500 characters; String.valueOf makes null print as "null".
    void log(String action, Object json) {
        String jsonString = String.valueOf(json);
        if (jsonString.length() > 500) {
            Log.d(kTag, action + ": " + jsonString.substring(0, 500) + " [...]");
        } else {
            Log.d(kTag, action + ": " + jsonString);
        }
    }

    // One type serves both directions: requests use handlerName, data and callbackId, and
    // responses use responseId and responseData.
    private class WVJBMessage {
        Object data = null;
        String callbackId = null;
        String handlerName = null;
        String responseId = null;
        Object responseData = null;
    }


    // callback is null when the sender expects no answer, so handlers must check it before
    // calling.
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    public interface JavascriptCallback {
        void onReceiveValue(String value);
    }

    public void executeJavascript(String javascpt) {
        executeJavascript(javascpt, null);
    }

    // From KitKat on, evaluateJavascript returns the result JSON-encoded; a string result such as
    // "[{\"a\":1}]" has its outer quotes and then every backslash removed, giving [{"a":1}].
    // Backslashes that belong to the data itself are removed as well.
    public void executeJavascript(String javascpt, final JavascriptCallback callback) {
        Log.d(kTag, "androidSDK:" + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascpt, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                    if (callback != null) {
                        if (value != null && value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1);
                            value = value.replaceAll("\\\\", "");
                        }
                        callback.onReceiveValue(value);
                    }
                }
            });
        } else {
            // Older devices get no result from loadUrl, so the callback is parked in
            // responseCallbacks under the name BridgeUtil derives from the fixed _fetchQueue URL,
            // whatever script is run, and handlerReturnData answers it when the page navigates to
            // a return URL.
            if (callback != null) {
                final String url = "javascript:WebViewJavascriptBridge._fetchQueue();";
                responseCallbacks.put(BridgeUtil.parseFunctionName(url), new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                        if (data != null) {
                            callback.onReceiveValue(data.toString());
                        }
                    }
                });
                webView.loadUrl("javascript:" + javascpt);
            } else {
                webView.loadUrl("javascript:" + javascpt);
            }
        }
    }

    private String stringByEvaluatingJavaScriptFromString(String javascpt) {
        try {
            // 获取BrowserFrame实例
            if (browserFrame == null || methodCallJavascript == null) {
                Object obj = null;
                Field filed = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Field field_provider = WebView.class.getDeclaredField("mProvider");
                    field_provider.setAccessible(true);
                    obj = field_provider.get(webView);
                    Class cls_provider = obj.getClass();
                    filed = cls_provider.getDeclaredField("mWebViewCore");
                } else {
                    obj = webView;
                    filed = WebView.class.getDeclaredField("mWebViewCore");
                }
                filed.setAccessible(true);
                Object coreCls = filed.get(obj);
                Class core = coreCls.getClass();
                java.lang.reflect.Field frame = core.getDeclaredField("mBrowserFrame");
                frame.setAccessible(true);
                browserFrame = frame.get(coreCls);
                methodCallJavascript = browserFrame.getClass().getDeclaredMethod("stringByEvaluatingJavaScriptFromString",
                    String.class);
            }

            methodCallJavascript.setAccessible(true);
            return String.valueOf(methodCallJavascript.invoke(browserFrame, javascpt));

        } catch (Exception e) {
            if (e != null) {
                Log.e(kTag, e.getMessage());
                Log.e(kTag, e.getLocalizedMessage());
            }
            return null;
        }
    }

    // The function name and data are both parsed from the URL; the data is Base64-decoded, and the
    // callback is removed after its single use. Names with no stored callback are ignored.
    private void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        WVJBResponseCallback f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.callback(BridgeUtil.Base64Decode(data));
            responseCallbacks.remove(functionName);
        }
    }

    // Network images are re-enabled and success is reported only if no error was seen since the
    // last finish. Only the first finish drains the startup queue, in the order messages were
    // sent.
    @Override
    public void onPageFinished(WebView view, String url) {
        view.getSettings().setBlockNetworkImage(false);
        if (listener != null && !isLoadError) {
            listener.onSuccess();
        }
        isLoadError = false;
        if (startupMessageQueue != null) {
            for (int i = 0; i < startupMessageQueue.size(); i++) {
                dispatchMessage(startupMessageQueue.get(i));
            }
            startupMessageQueue = null;
        }

        super.onPageFinished(view, url);
    }

    // Returning true on every path keeps the WebView from navigating by itself; ordinary URLs are
    // loaded explicitly through view.loadUrl. The return check must come before the general scheme
    // check because return URLs also start with the scheme.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(kTag, "shouldOverrideUrlLoading-----" + url);
        if (url.startsWith(kCustomProtocolScheme + "://return/")) {// 如果是返回数据
            // From KitKat on, results arrive through evaluateJavascript, so return URLs are
            // consumed without further handling.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                handlerReturnData(url);
            }
        } else if (url.startsWith(kCustomProtocolScheme)) {
            if (url.indexOf(kQueueHasMessage) > 0) {
                flushMessageQueue();
            }
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            webView.getActivity().startActivity(intent);
        } else if (url.startsWith("browser:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The "browser:" prefix is stripped and the rest is handed to ACTION_VIEW, so the
            // address opens outside this WebView.
            intent.setData(Uri.parse(url.replace("browser:", "")));
            webView.getActivity().startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        FrameworkLogger.logDebug(kTag, "========================shouldInterceptRequest================================");
        FrameworkLogger.logDebug(kTag, "shouldInterceptRequest url===：" + url);
        FrameworkLogger.logDebug(kTag, "shouldInterceptRequest isAllowNativeCache===" + isAllowNativeCache);
        FrameworkLogger.logDebug(kTag, "shouldInterceptRequest url.contains(http)===" + url.contains("http"));
        // Interception happens only when native cache is on and the URL contains "http"; otherwise
        // normal loading is used.
        if (this.isAllowNativeCache && url.contains("http")) {

            FrameworkLogger.logDebug(kTag, "isAllowNativeCache：true,shouldInterceptRequest--url：" + url);
            String newUrl = url;
            // A fragment after the last '#' names the zip to read from; for example
            // ".../page.js#pack.zip" gives newUrl ".../page.js" and zipName "pack.zip".
            if (url.contains("#") && url.contains(".zip")) {
                zipName = url.substring(url.lastIndexOf("#") + 1);
                newUrl = url.substring(0, url.lastIndexOf("#"));
            }

            InputStream is = NativeCacheManager.getInstance().openCachedFile(this.webView.getContext(), newUrl, zipName);
            FrameworkLogger.logDebug(kTag, "审批,shouldInterceptRequest--审批论坛 tempUrl：" + newUrl);
            // The extension is taken from the URI path, for example "/a/b.css" gives ".css" for
            // BridgeUtil.getMimeType; a path without a dot or a parse failure leaves "".
            String strResult = "";
            try {
                java.net.URI uri = new java.net.URI(newUrl);
                int typeIndex = uri.getPath().lastIndexOf(".");
                if (typeIndex != -1) {
                    strResult = uri.getPath().substring(typeIndex);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            FrameworkLogger.logDebug(kTag, "isAllowNativeCache：true,shouldInterceptRequest--strResult：" + strResult);
            FrameworkLogger.logDebug(kTag, "webView：" + webView);
            if (is != null) {
                FrameworkLogger.logDebug(kTag, "return new WebResourceResponse");
                // The cached stream is always declared as UTF-8, whatever its type.
                return new WebResourceResponse(BridgeUtil.getMimeType(strResult), "UTF-8", is);
            } else {
                FrameworkLogger.logDebug(kTag, "NativeCacheFile is null！");
            }
        }
        // A cache miss falls through to the default loading.
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(kTag, "onReceivedError----description:" + description + "---errorCode:" + errorCode);
        isLoadError = true;
        if (listener != null) {
            listener.onFailure();
        }
        String errorMsg = "未知错误!";
        switch (errorCode) {
            case ERROR_HOST_LOOKUP:
                errorMsg = "服务器绑定或代理失败!";
                break;
            case ERROR_AUTHENTICATION:
                errorMsg = "用户认证失败!";
                break;
            case ERROR_PROXY_AUTHENTICATION:
                errorMsg = "用户代理验证失败!";
                break;
            case ERROR_CONNECT:
                errorMsg = "连接服务器失败!";
                break;
            case ERROR_TIMEOUT:
                errorMsg = "网络连接超时!";
                break;
            case ERROR_BAD_URL:
                errorMsg = "URL 格式错误!";
                break;
        }

        Log.d(kTag, errorMsg);
        if (!(webView.getErrorUrl() == null || "".equals(webView.getErrorUrl()))) {
            view.loadUrl(webView.getErrorUrl());
        }
    }

    // All backslashes are removed, then quotes around embedded objects are dropped; for example
    // [{"data":"{\"k\":1}"}] becomes [{"data":"{"k":1}"}] and then [{"data":{"k":1}}].
    public String convertStandardJSONString(String data_json) {
        data_json = data_json.replace("\\", "");
        data_json = data_json.replace("\"{", "{").replace("}\",", "},").replace("}\"", "}");
        return data_json;
    }

    // Read by shouldInterceptRequest on every request, so changing it affects later loads at once.
    public void setAllowNativeCache(boolean isAllowNativeCache) {
        this.isAllowNativeCache = isAllowNativeCache;
    }

    public boolean isAllowNativeCache() {
        return this.isAllowNativeCache;
    }

    // Pairs the name a plugin is registered under with its plugin object; the name defaults to ""
    // and the plugin to null.
    public class WVJBPluginEntity {
        String pluginName = "";
        BasePlugin plugin = null;

        public String getPluginName() {
            return this.pluginName;
        }

        public void setPluginName(String pluginName) {
            this.pluginName = pluginName;
        }

        public BasePlugin getPlugin() {
            return this.plugin;
        }

        public void setPlugin(BasePlugin plugin) {
            this.plugin = plugin;
        }
    }
}
