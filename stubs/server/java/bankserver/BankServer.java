/*
 * Each request takes one path. The SID cookie picks or creates a session, then query and body
 * parameters are merged, with multipart bodies split into fields and files. route answers /mpweb/
 * actions under the server's lock, refusing non-public ones until a user has signed in, and serves
 * every other path from the seed. The reply's type decides the content type, and any exception
 * becomes a 500. Each session's timestamp keys password decryption: its SHA-256 gives the AES key
 * from the first 16 bytes and the IV from the last 16.
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the bank's servers (the IAP server with the navigator, feeds, apps and update
 * check, and the mobile bank's ".do" actions), for tests and the start harness. It runs in-process
 * on a free loopback port and keeps real state seeded from bankserver/seed.json: users with their
 * passwords, cards, loans, messages and enterprise data. Each action checks what it is sent and
 * answers in the app's format ("_RejCode" "000000", an error code with "jsonError", or "888888"
 * when the session has not signed in). SMS and captcha codes are made per request; a test reads
 * the one issued, as a phone would.
 */
public final class BankServer implements Closeable {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** Actions that answer without a signed-in session. */
    private static final Set<String> PUBLIC_ACTIONS = new HashSet<>(Arrays.asList("Timestamp.do", "login_CC.do",
            "logout.do", "GenTokenImg.do", "LoginPwdResetConfirm.do", "SendSMS.do", "LoginPwdReset.do",
            "ClientVersionQry.do", "MBankNoticeMsgQry.do", "ProductListQry.do"));

    private final HttpServer http;
    private final String url;
    final JSONObject seed;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, List<String>> uploads = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final BankActions actions = new BankActions(this);
    private volatile String lastCaptcha;

    /** One client's cookie session. */
    static final class Session {
        String userId;
        String timestamp;
        String captcha;
        boolean captchaRequired;
    }

    private BankServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            seed = new JSONObject(read(BankServer.class.getResourceAsStream("seed.json")).replace("{server}", url));
            JSONArray list = seed.getJSONArray("users");
            for (int i = 0; i < list.length(); i++) {
                users.put(list.getJSONObject(i).getString("UserId"), list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException("seed.json", e);
        }
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with the seed state on a free loopback port. */
    public static BankServer start() throws IOException {
        return new BankServer();
    }

    public String url() {
        return url;
    }

    /** The start URL: what the app's "IAPUrl" setting names. */
    public String navUrl() {
        return url + "/clients/nav";
    }

    /** The seed data the server answers from; changes to it show in later replies. */
    public JSONObject seed() {
        return seed;
    }

    /** The captcha text of the last captcha image handed out. */
    public String lastCaptcha() {
        return lastCaptcha;
    }

    /** The SMS code last sent to the phone for the transaction, or null. */
    public String smsCode(String phone, String transId) {
        return smsCodes.get(phone + "|" + transId);
    }

    /**
     * Records the release build's APK hash and signing-key digest, the values that
     * ClientVersionQry.do accepts.
     */
    public synchronized void trustClient(String clientSignature, String signatureMd5) {
        try {
            seed.getJSONObject("client").put("ClientSignature", clientSignature).put("SignatureMD5", signatureMd5);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's current state (passwords, phone, card...). */
    public synchronized JSONObject user(String userId) {
        return users.get(userId);
    }

    /** The names of the images the user uploaded for the image type. */
    public List<String> uploads(String userId, String imgType) {
        List<String> list = uploads.get(userId + "|" + imgType);
        return list == null ? Collections.<String>emptyList() : list;
    }

    @Override
    public void close() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Session session = session(exchange);
            Map<String, String> params = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            readBody(exchange, params, files);
            String path = exchange.getRequestURI().getPath();
            Object reply = route(path, session, params, files);
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(UTF8));
            } else if (reply instanceof byte[]) {
                send(exchange, 200, contentType(path), (byte[]) reply);
            } else {
                send(exchange, 200, reply instanceof JSONObject ? "application/json;charset=UTF-8" : "text/plain;charset=UTF-8",
                        reply.toString().getBytes(UTF8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        }
    }

    private Object route(String path, Session session, Map<String, String> params, Map<String, byte[]> files) throws Exception {
        if (path.startsWith("/mpweb/")) {
            String action = path.substring("/mpweb/".length());
            if (!PUBLIC_ACTIONS.contains(action) && session.userId == null) {
                return error("888888", "会话已超时,请重新登录");
            }
            synchronized (this) {
                return actions.handle(action, session, params, files);
            }
        }
        if (path.equals("/clients/nav")) {
            return seed.getJSONObject("nav");
        }
        if (path.startsWith("/clients/feed/")) {
            return seed.getJSONObject("feeds").optJSONObject(path.substring("/clients/feed/".length()));
        }
        if (path.equals("/clients/versionupdate")) {
            return serverUpdate(params);
        }
        if (path.equals("/clients/app")) {
            return app(params.get("id"));
        }
        if (path.startsWith("/img/")) {
            return Png.solid(8, 8, path);
        }
        if (path.startsWith("/lightapp/") && path.endsWith(".zip")) {
            return zip(path.substring("/lightapp/".length()));
        }
        if (path.startsWith("/lightapp/")) {
            String[] parts = path.substring("/lightapp/".length()).split("/", 2);
            JSONObject app = seed.getJSONObject("lightApps").optJSONObject(parts[0] + ".zip");
            return app == null || parts.length < 2 ? null : app.optString(parts[1], null);
        }
        if (path.startsWith("/h5/")) {
            return seed.getJSONObject("pages").optString(path.substring("/h5/".length()), null);
        }
        if (path.startsWith("/pdf/")) {
            return pdf(3);
        }
        if (path.startsWith("/download/")) {
            return ("APK " + path).getBytes(UTF8);
        }
        return null;
    }

    /** An update is offered only to a client older than the server's version. */
    private JSONObject serverUpdate(Map<String, String> params) throws JSONException {
        JSONObject update = new JSONObject(seed.getJSONObject("serverUpdate").toString());
        int current = Integer.parseInt(update.getString("Version"));
        int sent = Integer.parseInt(params.containsKey("clientversionid") ? params.get("clientversionid") : "0");
        update.put("Code", "200");
        update.put("Message", "");
        update.put("Notes", sent < current ? "0" : "1");
        return update;
    }

    /** The route item of one web app, or the list of all of them. */
    private JSONObject app(String id) throws JSONException {
        JSONArray apps = seed.getJSONArray("apps");
        if (id == null) {
            return new JSONObject().put("Code", "200").put("Apps", apps);
        }
        for (int i = 0; i < apps.length(); i++) {
            if (id.equals(apps.getJSONObject(i).getString("Id"))) {
                return apps.getJSONObject(i);
            }
        }
        return new JSONObject().put("Code", "404").put("Message", "没有应用 " + id);
    }

    private byte[] zip(String name) throws IOException, JSONException {
        JSONObject files = seed.getJSONObject("lightApps").optJSONObject(name);
        if (files == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        for (java.util.Iterator<String> it = files.keys(); it.hasNext(); ) {
            String file = it.next();
            zip.putNextEntry(new ZipEntry(file));
            zip.write(files.getString(file).getBytes(UTF8));
            zip.closeEntry();
        }
        zip.close();
        return out.toByteArray();
    }

    /** A minimal PDF with the given number of pages. */
    static byte[] pdf(int pages) {
        StringBuilder sb = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        sb.append("2 0 obj << /Type /Pages /Count ").append(pages).append(" /Kids [");
        for (int i = 0; i < pages; i++) {
            sb.append(3 + i).append(" 0 R ");
        }
        sb.append("] >> endobj\n");
        for (int i = 0; i < pages; i++) {
            sb.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj\n");
        }
        sb.append("trailer << /Root 1 0 R >>\n%%EOF\n");
        return sb.toString().getBytes(UTF8);
    }

    private Session session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && "SID".equals(pair[0]) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        String id = Long.toHexString(random.nextLong());
        Session session = new Session();
        sessions.put(id, session);
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
        return session;
    }

    private static void parseQuery(String raw, Map<String, String> params) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body = readBytes(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params, files);
        } else {
            parseQuery(new String(body, UTF8), params);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String path) {
        if (path.endsWith(".png") || path.startsWith("/mpweb/GenTokenImg")) {
            return "image/png";
        }
        if (path.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        return new String(readBytes(in), UTF8);
    }

    // ---------------------------------------------------------------- helpers for actions

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("_RejCode", "000000");
    }

    static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("_RejCode", code).put("jsonError", message);
    }

    /** A new timestamp for the session; the password field keys its encryption with it. */
    String newTimestamp(Session session) {
        session.timestamp = String.valueOf(System.currentTimeMillis());
        return session.timestamp;
    }

    /** The password the field encrypted with the session's timestamp, or null. */
    static String decrypt(Session session, String encrypted) {
        if (session.timestamp == null || encrypted == null) {
            return null;
        }
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(session.timestamp.getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(key, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(key, 16, 32)));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    String newCaptcha(Session session) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        session.captcha = code.toString();
        lastCaptcha = session.captcha;
        return session.captcha;
    }

    void sendSms(String phone, String transId) {
        smsCodes.put(phone + "|" + transId, String.format("%06d", random.nextInt(1000000)));
    }

    /** Whether the code is the one last sent to the phone for the transaction; a code works once. */
    boolean checkSms(String phone, String transId, String code) {
        String key = phone + "|" + transId;
        if (code != null && code.equals(smsCodes.get(key))) {
            smsCodes.remove(key);
            return true;
        }
        return false;
    }

    String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
