/*
 * Robolectric tests that drive the web container end to end against a local test server. Each page
 * opens WebActivity with a JSON route in the "RouterData" extra. Bridge traffic is simulated by
 * loading the bridge's queue URL and answering the resulting script callback with a JSON array of
 * messages. Replies are read from the last JavaScript the WebView evaluated. AppTest supplies
 * login, activity start, waitFor polling, and the dialog and toast readers.
 */
package com.melvitix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.easyhome.finance.R;
import com.karumi.dexter.DexterActivity;
import com.melvitix.framework.plugins.CPJump;
import com.melvitix.framework.web.core.WVJBWebViewClient;
import com.melvitix.iap.core.RouterControl;
import com.melvitix.iap.ui.LoginActivity;
import com.melvitix.iap.ui.PDFDecodeActivity;
import com.melvitix.iap.ui.WebActivity;
import com.melvitix.iap.util.AppConfig;
import com.melvitix.iap.util.PreferenceUtil;
import com.melvitix.testing.AppTest;

import org.json.JSONObject;
import org.junit.Test;

import cn.com.csii.mobile.zxing.QRCodeScanner;

public class WebContainerTest extends AppTest {

    /**
     * Serialises the route item into the RouterData extra and starts the page through
     * AppTest.start, returning the live activity.
     */
    private WebActivity openWeb(JSONObject item) {
        Intent intent = new Intent(app, WebActivity.class).putExtra("RouterData", item.toString());
        return start(WebActivity.class, intent);
    }

    /**
     * Assumes the WebView is the first child of the web_container frame; a layout change there
     * breaks every test.
     */
    private static WebView webView(Activity page) {
        return (WebView) ((FrameLayout) page.findViewById(R.id.web_container)).getChildAt(0);
    }

    /** The page's JS bridge hands its queued messages to native code, as the bridge script does. */
    private static void fromJs(WebView web, JSONObject... messages) {
        // Loading the queue-message URL makes the bridge evaluate script to fetch its queue. The
        // test then supplies the queue itself by invoking that evaluation's callback.
        WVJBWebViewClient bridge = (WVJBWebViewClient) shadowOf(web).getWebViewClient();
        bridge.shouldOverrideUrlLoading(web, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        org.json.JSONArray queue = new org.json.JSONArray();
        for (JSONObject message : messages) {
            queue.put(message);
        }
        // This must come after the load call above, because the callback read here is the one
        // registered by that evaluation.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(queue.toString());
    }

    /**
     * Plugin calls carry Command and Params as Base64 of UTF-8 JSON in "data", whereas
     * registration messages send plain JSON there.
     */
    private static JSONObject pluginCall(String plugin, String command, String params, String callbackId) throws Exception {
        String data = new JSONObject().put("Command", command).put("Params", params).toString();
        return new JSONObject().put("handlerName", plugin).put("callbackId", callbackId)
                .put("data", Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP));
    }

    @Test
    public void pageCallsReachPluginCommandsAndTheirAnswersReturn() throws Exception {
        login("13800000001", "Abc12345");
        final WebActivity page = openWeb(new JSONObject().put("Url", server.url() + "/h5/detail.html").put("Title", "明细"));
        // Robolectric's WebView loads nothing, so the next line fires page-finished by hand before
        // any bridge traffic.
        final WebView web = webView(page);
        ((WVJBWebViewClient) shadowOf(web).getWebViewClient()).onPageFinished(web, server.url() + "/h5/detail.html");
        for (String plugin : new String[]{"Network", "App"}) {
            // Registers the Network and App plugins with callback ids, so the bridge has an id to
            // answer each registration on.
            fromJs(web, new JSONObject().put("handlerName", "PluginHandler").put("callbackId", "reg" + plugin)
                    .put("data", new JSONObject().put("PluginName", plugin)));
        }
        // The Login plugin is registered without a callbackId, so no reply is expected for it.
        fromJs(web, new JSONObject().put("handlerName", "PluginHandler").put("data", new JSONObject().put("PluginName", "Login")));

        // Params is itself a JSON string nested inside the call's JSON, hence the escaped quotes.
        String get = new JSONObject().put("Url", server.url() + "/clients/app").put("Params", "{\"id\":\"TrsDetail\"}").toString();
        fromJs(web, pluginCall("Network", "RequestGetForString", get, "js1"));
        // The network plugin answers asynchronously, so the test polls until the evaluated script
        // mentions this call's id.
        waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().contains("js1"));
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("status") && answer.contains("200") && answer.contains("交易明细"));

        fromJs(web, pluginCall("App", "GoBack", "", "js2"));
        // GoBack replies at once, so no wait is needed; the reply must carry false.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("js2"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("false"));

        fromJs(web, pluginCall("Login", "isLogin", "", "js3"));
        // After the isLogin call, confirming the dialog that appears must start LoginActivity.
        assertFalse(AppConfig.loggedIn);
        clickDialogButton("确定");
        Intent toLogin = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
    }

    @Test
    public void aLoadAfterAFailedOneCountsAsLoadedSoBackAsksTheLightApp() throws Exception {
        String url = server.url() + "/lightapp/loan/index.html";
        // Setting AppUrl makes this page a light app.
        WebActivity page = openWeb(new JSONObject().put("Url", url).put("AppUrl", server.url() + "/lightapp/loan.zip"));
        WebView web = webView(page);
        WVJBWebViewClient bridge = (WVJBWebViewClient) shadowOf(web).getWebViewClient();
        bridge.onReceivedError(web, -6, "连接服务器失败", url);
        // The error is followed by two page-finished events, like a failed load followed by a
        // successful one. Back must then go to the page's script instead of closing the activity.
        bridge.onPageFinished(web, url);
        bridge.onPageFinished(web, url);
        page.goBack();
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("VXBack"));
    }

    @Test
    public void appIdBecomesARouteAndTheLightAppIsServedFromTheCache() throws Exception {
        // Changes the server's seed before login, so the first app's AppUrl carries the #allauth
        // fragment, which must survive into the route.
        server.seed().getJSONArray("apps").getJSONObject(0).put("AppUrl", server.url() + "/lightapp/loan.zip#allauth");
        login("13800000001", "Abc12345");
        Activity host = openWeb(new JSONObject().put("Url", server.url() + "/h5/detail.html"));
        // The app-id lookup goes to the server and starts the route asynchronously, so the test
        // waits until an activity is started.
        CPJump.askWebAppInfo(host, "LoanDetail", null);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        JSONObject item = new JSONObject(intent.getStringExtra("RouterData"));
        assertEquals(server.url() + "/lightapp/loan.zip#allauth", item.getString("AppUrl"));

        WebActivity page = start(WebActivity.class, intent);
        WebView web = webView(page);
        String url = shadowOf(web).getLastLoadedUrl();
        // The zip URL becomes the app's folder plus index.html, with the zip name kept as the
        // fragment. Example: /lightapp/loan.zip#allauth becomes
        // /lightapp/loan/index.html#loan.zip.
        assertEquals(server.url() + "/lightapp/loan/index.html#loan.zip", url);
        // Intercepting that URL must return the seed's index.html with a text/html type.
        WebResourceResponse cached = ((WVJBWebViewClient) shadowOf(web).getWebViewClient()).shouldInterceptRequest(web, url);
        assertEquals("text/html", cached.getMimeType());
        // A Scanner with the \A delimiter reads the whole stream as one token.
        assertEquals(server.seed().getJSONObject("lightApps").getJSONObject("loan.zip").getString("index.html"),
                new java.util.Scanner(cached.getData(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void pdfItemIsDownloadedAndOpened() throws Exception {
        Activity host = openWeb(new JSONObject().put("Url", server.url() + "/h5/detail.html"));
        // A URL that ends in .pdf must route to PDFDecodeActivity.
        RouterControl.getInstance(host).dispatch(host, new JSONObject().put("Url", server.url() + "/pdf/agreement.pdf")
                .put("Title", "协议").toString(), null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final PDFDecodeActivity pdf = start(PDFDecodeActivity.class, intent);
        // Texts read through text() are separated by "|", which is stripped before comparing. The
        // page count appears once the file has been downloaded.
        waitFor(() -> "共3页".equals(text(pdf.findViewById(R.id.pdfview)).replace("|", "")));
        assertEquals("协议", text(pdf.getTitleBar().getCenterTitleTextView()).replace("|", ""));
    }

    @Test
    public void pdfThatTheServerDoesNotHaveShowsItsMessageAndClosesThePage() throws Exception {
        Intent intent = new Intent(app, PDFDecodeActivity.class)
                .putExtra("RouterData", new JSONObject().put("Url", server.url() + "/missing.pdf").toString());
        final PDFDecodeActivity pdf = start(PDFDecodeActivity.class, intent);
        // The page closes by itself when the file is missing, so the test waits for finishing and
        // then reads the toast.
        waitFor(pdf::isFinishing);
        assertEquals("PDF文件打开错误，请稍候再试", toastText());
    }

    @Test
    public void scannedServerSwitchCodeChangesTheServer() throws Exception {
        // Camera permission is granted up front, so the scan route does not stop at a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        Activity host = openWeb(new JSONObject().put("Url", server.url() + "/h5/detail.html"));
        String other = "http://127.0.0.1:1/clients/nav";
        // Primes the scanner with the code it will return; the target URL is URL-encoded inside
        // the switch command.
        QRCodeScanner.offer("#csiiiap#switchseverurl=" + java.net.URLEncoder.encode(other, "UTF-8"));
        RouterControl.getInstance(host).dispatch(host, new JSONObject().put("Url", "scancode").toString(), null);
        // The scan route first starts Dexter's permission activity, and starting it lets the scan
        // go on.
        Intent dexter = shadowOf(host).getNextStartedActivity();
        start(DexterActivity.class, dexter);
        // The new URL must be stored under "IAPUrl", and the user must no longer be logged in.
        waitFor(() -> other.equals(PreferenceUtil.getStringWithDefault(app, "IAPUrl", "")));
        assertFalse(AppConfig.loggedIn);
    }
}
