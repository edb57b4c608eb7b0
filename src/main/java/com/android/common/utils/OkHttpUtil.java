package com.android.common.utils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * One shared OkHttp client for the whole app, so connections and threads are pooled.
 */
public class OkHttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Sets the connect, read and write timeouts, in seconds, for every later call.
     */
    public static void resetTimeout(int seconds) {
        CLIENT.setConnectTimeout(seconds, TimeUnit.SECONDS);
        CLIENT.setReadTimeout(seconds, TimeUnit.SECONDS);
        CLIENT.setWriteTimeout(seconds, TimeUnit.SECONDS);
    }

    /**
     * true: every server certificate and host name is accepted (test servers with self-signed
     * certificates). false: the platform's trust store and host name check apply again.
     */
    public static void setTrustAllCertificates(boolean trustAll) {
        if (!trustAll) {
            // Null makes OkHttp fall back to the system defaults.
            CLIENT.setSslSocketFactory(null);
            CLIENT.setHostnameVerifier(null);
            return;
        }
        try {
            TrustManager[] trustAllManagers = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllManagers, new SecureRandom());
            CLIENT.setSslSocketFactory(sslContext.getSocketFactory());
            CLIENT.setHostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Runs the call on OkHttp's worker threads; the callback is invoked there, not on the main
     * thread.
     */
    public static void enqueue(Request request, Callback callback) {
        CLIENT.newCall(request).enqueue(callback);
    }
}
