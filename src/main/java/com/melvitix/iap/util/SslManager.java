/*
 * Keeps one shared OkHttpClient and sets up its TLS trust from server certificates supplied as
 * streams. setCertificates reads the streams into bytes once, then passes separate stream copies
 * to configureSsl and to OkHttpClientManager. configureSsl builds trust managers from those
 * certificates in an in-memory keystore, plus optional client key managers from a keystore file.
 * It wraps them in a PinningTrustManager and installs the resulting socket factory on the client.
 * During each handshake PinningTrustManager tries the platform's trust store first and falls back
 * to the supplied certificates, and every accepted chain is added to the certificate and SHA-1
 * fingerprint lists exposed by the getters.
 */
package com.melvitix.iap.util;

import android.os.Build;

import com.melvitix.framework.util.NativeCacheManager;
import com.melvitix.network.okhttp.core.OkHttpClientManager;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL 交互管理器
 */
public final class SslManager {
	
	/** SslManager 实例 */
    private static SslManager instance = null;
    /** OkHttpClient 实例 */
    private OkHttpClient okHttpClient;

    /** 密钥库类型（PKCS12 时使用 PKCS12，否则使用 BKS） */
    private String keyStoreType = "bkc";

    /**
     * 服务器证书列表
     */
    private List<X509Certificate> certificates = new ArrayList<X509Certificate>();
    /**
     * Uppercase hex SHA-1 fingerprints, 40 characters each, of every certificate in chains
     * accepted so far; duplicates are skipped and nothing here removes entries.
     */
    private List<String> certificateFingerprints = new ArrayList<String>();

    /**
     * 单例模式
     */
    private SslManager()  {
        // The client keeps OkHttp's default TLS setup until configureSsl completes without an
        // exception.
        this.okHttpClient = new OkHttpClient();
    }

    /**
     * 获取SslManager实例
     * @return
     */
    public static SslManager getInstance() {
        if (instance == null) {
            synchronized (SslManager.class) {
                // Checked again inside the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new SslManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取OkHttpClient
     * @return
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 获取服务器证书列表
     * @return
     */
    public List<X509Certificate> getCertificates() {
        // Returns the live list, not a copy, so it keeps growing as later handshakes pass.
        return certificates;
    }
    
    /**
     * 获取服务器证书指纹列表
     * @return
     */
    public List<String> getCertificateFingerprints() {
    	return certificateFingerprints;
    }

    /**
     * 设置服务端证书
     * @param inputStreams
     */
    public void setCertificates(InputStream... inputStreams) {
        // Each stream can be read only once, so both users get their own copy of the bytes.
        byte[][] certificates = new byte[inputStreams.length][];
        // If reading any stream fails, the method returns before configuring anything, so neither
        // client changes.
        try {
            for (int i = 0; i < inputStreams.length; i++) {
                certificates[i] = NativeCacheManager.readAll(inputStreams[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Each consumer gets its own set of streams from copies, because buildTrustManagers reads
        // and closes the ones it is given; the null keystore stream makes buildKeyManagers return
        // null, so no client certificate is offered.
        configureSsl(copies(certificates), null, "", "");
        
        //设置证书
        OkHttpClientManager.getInstance().setCertificates(copies(certificates), null, "", "");
    }

    private static InputStream[] copies(byte[][] certificates) {
        InputStream[] streams = new InputStream[certificates.length];
        for (int i = 0; i < certificates.length; i++) {
            // Each stream wraps the same byte array; reading a stream does not alter the array, so
            // copies can be made again.
            streams[i] = new ByteArrayInputStream(certificates[i]);
        }
        return streams;
    }

    /**
     * 使用平台默认的 hostname 验证
     */
    public void disableHostnameVerification() {
        // Captured once, at call time; the installed verifier only delegates to this platform
        // default, so a later change of the default is not seen.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        this.okHttpClient.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session)   {
                return defaultVerifier.verify(hostname, session);
            }
        });
    }

    private TrustManager[] buildTrustManagers(InputStream... arrInputStream) {
        TrustManager[] trustManagers = null;
        // Null or no streams leave trustManagers null, and configureSsl then trusts only the
        // platform store.
        if (arrInputStream != null && arrInputStream.length > 0) {
            try {
            	CertificateFactory cf = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty keystore that holds just the supplied
                // certificates.
                keyStore.load(null);
                int index = 0;
                for (InputStream inputStream : arrInputStream) {
                    // Aliases are "0", "1", ... in input order. A stream that is not a valid X.509
                    // certificate throws here, the catch below leaves trustManagers null, and the
                    // client falls back to platform trust only.
                    keyStore.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(inputStream));
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {}
                    }
                }
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
               e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }

        return trustManagers;
    }

    private KeyManager[] buildKeyManagers(InputStream keystoreFile, String password, String certPassword) {
        KeyManager[] keyManagers = null;
        // All three must be non-null; otherwise no key managers are built and the connection
        // presents no client certificate.
        if (keystoreFile!= null && password != null && certPassword != null) {
            try {
                KeyStore keyStore;
                // Only the exact string "PKCS12" selects PKCS12; any other keyStoreType, the
                // current default included, selects BKS.
                if ("PKCS12".equals(keyStoreType)) {
                    keyStore = KeyStore.getInstance("PKCS12");
                } else {
                    keyStore = KeyStore.getInstance("BKS");
                }
                // password opens the keystore file, while certPassword below unlocks the private
                // keys inside it; the two may differ.
                keyStore.load(keystoreFile, password.toCharArray());

                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, certPassword.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
               e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyManagers;
    }

    
    /**
     * 配置SSL
     * @param trustCertificatesInputStream
     * @param bksFile
     * @param keyStorePassword 密钥库的密码
     * @param certPassword 数字证书的密码
     */
    public void configureSsl(InputStream[] trustCertificatesInputStream, InputStream bksFile, String keyStorePassword, String certPassword) {
        try {
            TrustManager[] trustManagers = buildTrustManagers(trustCertificatesInputStream);
            KeyManager[] keyManagers = buildKeyManagers(bksFile, keyStorePassword, certPassword);

            SSLContext ctx = null;
            // KITKAT_WATCH is API level 20; devices at or below it get a "TLS" context and newer
            // ones an "SSL" context, both with the same trust wrapping.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
            {
                ctx = SSLContext.getInstance("TLS");
                if (trustManagers != null) {
                    // findX509TrustManager can return null, in which case PinningTrustManager has
                    // no pinned manager and behaves as platform-only trust.
                    ctx.init(keyManagers, new TrustManager[]{new PinningTrustManager(findX509TrustManager(trustManagers))}, new SecureRandom());
                } else {
                    ctx.init(keyManagers, new TrustManager[]{new PinningTrustManager()}, new SecureRandom());
                }
            }
            else
            {
                ctx = SSLContext.getInstance("SSL");
                 if (trustManagers != null) {
                     ctx.init(keyManagers, new TrustManager[] { new PinningTrustManager(
                             findX509TrustManager(trustManagers)) }, new SecureRandom());
                 } else {
                     ctx.init(keyManagers, new TrustManager[] { new PinningTrustManager() }, new SecureRandom());
                 }
                 String[] protocols = new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" };
                 ctx.createSSLEngine().setEnabledProtocols(protocols);
            }

            // Reached only if every step above succeeded; any caught exception, including one
            // thrown by a PinningTrustManager constructor, leaves the previous socket factory in
            // place.
            this.okHttpClient.setSslSocketFactory(ctx.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
           e.printStackTrace();
        } catch (KeyManagementException e) {
           e.printStackTrace();
        } catch (KeyStoreException e) {
           e.printStackTrace();
        }
     }

    /**
     * 查找X509TrustManager
     * @param trustManagers
     * @return
     */
    private X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        if( trustManagers == null ) return null;
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    private class PinningTrustManager implements X509TrustManager
    {

        private X509TrustManager pinnedTrustManager;
        private X509TrustManager systemTrustManager;

        public PinningTrustManager() throws NoSuchAlgorithmException, KeyStoreException{
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trusted CAs.
            factory.init((KeyStore)null);
            systemTrustManager = findX509TrustManager(factory.getTrustManagers());
        }

        public PinningTrustManager(X509TrustManager pinnedTrustManager) throws NoSuchAlgorithmException, KeyStoreException{
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore)null);
            systemTrustManager = findX509TrustManager(factory.getTrustManagers());
            this.pinnedTrustManager = pinnedTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
        {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException
        {
            // 先用系统证书校验，失败时再用指定证书校验
            if(systemTrustManager != null) {
                try {
                    // The platform check runs first. Only when it rejects the chain is the
                    // supplied-certificate check tried, and if none was supplied the original
                    // rejection is rethrown.
                    systemTrustManager.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    if(pinnedTrustManager != null) {
                        pinnedTrustManager.checkServerTrusted(chain, authType);
                    } else {
                        throw e;
                    }
                }
            } else if (pinnedTrustManager != null) {
                pinnedTrustManager.checkServerTrusted(chain, authType);
            } else {
                // With neither manager present, every server chain is rejected.
                throw new CertificateException("No trust manager available");
            }

            // 记录服务器证书及其 SHA-1 指纹
            for(int i=0; i<chain.length; i++) {
                // The loop is reached only after a check above passed, since any rejection throws
                // first; contains relies on certificate equality, so a certificate seen on
                // repeated handshakes is stored once.
                if (!SslManager.this.certificates.contains(chain[i])) {
                    SslManager.this.certificates.add(chain[i]);
                }
                try {
                    // If the digest algorithm is unavailable, the fingerprint is skipped, though
                    // the certificate itself has already been recorded.
                    byte[] digest = MessageDigest.getInstance("sha1").digest(chain[i].getEncoded());
                    String fingerprint = bytesToHex(digest);
                    if (!SslManager.this.certificateFingerprints.contains(fingerprint.toUpperCase())) {
                        SslManager.this.certificateFingerprints.add(fingerprint.toUpperCase());
                    }
                } catch (NoSuchAlgorithmException ex) {
                }
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers()
        {
            return new X509Certificate[0];
        }

    }

    /**
     * byte[] 转 hex String
     * @param bytes
     * @return
     */
    public String bytesToHex(byte[] bytes) {
        String r = "";

        // Example: a 20-byte SHA-1 digest becomes a 40-character string, two hex digits per byte,
        // in order.
        for (int i = 0; i < bytes.length; ++i)
            r = r + byteToHex(bytes[i]);

        return r;
    }

    /**
     * Byte转hex
     * @param b
     * @return
     */
    private String byteToHex(byte b) {
        char hexDigit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        // The unsigned shift and masks read each 4-bit half regardless of sign: byte 0xAB is -85,
        // (b >>> 4) & 0x0f gives 10 ('A') and b & 0x0f gives 11 ('B'), so the result is "AB".
        char[] array = { hexDigit[(b >>> 4) & 0x0f], hexDigit[b & 0x0f] };
       return new String(array);
    }
}
