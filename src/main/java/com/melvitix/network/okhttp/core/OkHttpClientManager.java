/*
 * Builds one OkHttp client when the class loads and hands that same instance to every caller. The
 * client has a 15-second connect timeout, a 30-second read timeout and an in-memory cookie handler
 * that accepts every cookie. setCertificates replaces the client's TLS socket factory with one
 * built from a fresh trust store and an optional client key store. Because the client is shared,
 * that call changes every later HTTPS request, so it should run before the first request that
 * depends on it.
 */
package com.melvitix.network.okhttp.core;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Holds the app's one HTTP client, so every request shares its cookie session (the server keeps
 * the login, captcha and timestamp there).
 */
public class OkHttpClientManager {

    /**
     * Class initialisation creates this once, so getInstance needs no locking and never returns
     * null.
     */
    private static final OkHttpClientManager INSTANCE = new OkHttpClientManager();

    private final OkHttpClient client = new OkHttpClient();

    private OkHttpClientManager() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        // A null store makes CookieManager use its default in-memory store, so cookies last only
        // as long as the process. ACCEPT_ALL takes cookies from any domain.
        client.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
    }

    public static OkHttpClientManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Trusts only the given server certificates; a client key store (BKS) with its password is
     * offered to servers that ask for one. The streams are read and closed.
     */
    public void setCertificates(InputStream[] certificates, InputStream bksFile, String password, String keyStoreType) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty store; setCertificateEntry would throw
            // KeyStoreException on a store that was never loaded.
            trusted.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each alias is the stream's position ("0", "1", ...), so every certificate gets
                // its own entry instead of overwriting the previous one.
                trusted.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                certificate.close();
            }
            // The trust managers come only from this store, so the platform's default CAs no
            // longer apply to this client.
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(trusted);
            KeyManagerFactory keyFactory = null;
            if (bksFile != null) {
                // When bksFile is given, keyStoreType and password must be non-null. An empty type
                // name falls back to BKS.
                KeyStore own = KeyStore.getInstance(keyStoreType.isEmpty() ? "BKS" : keyStoreType);
                own.load(bksFile, password.toCharArray());
                bksFile.close();
                keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(own, password.toCharArray());
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered. A null SecureRandom lets
            // the provider choose its default.
            context.init(keyFactory == null ? null : keyFactory.getKeyManagers(), trustFactory.getTrustManagers(), null);
            client.setSslSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException | IOException e) {
            // Any certificate, key-store or I/O failure becomes an unchecked exception that
            // carries the cause. The socket factory is set only as the last step of the try, so a
            // failure leaves the client's previous factory in place.
            throw new IllegalArgumentException("证书无效", e);
        }
    }
}
