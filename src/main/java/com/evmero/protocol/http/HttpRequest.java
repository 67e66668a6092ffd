package com.evmero.protocol.http;

import com.evmero.protocol.util.VPLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to the SDK's server. The server's base address is a setting, read from the system
 * property evmero.http.base at each send (default http://sdk.example/); a path is appended to it.
 */
public class HttpRequest {
    public static final String BASE_URL = "evmero.http.base";
    private static final String DEFAULT_BASE_URL = "http://sdk.example/";

    public interface OnResponse {
        /**
         * @param httpCode the server's HTTP status, or -1 when the request got no answer
         */
        void onResonse(int httpCode);
    }

    /**
     * Sends params as an application/x-www-form-urlencoded (UTF-8) POST to base address + path on a
     * thread of its own, and answers onResponse on that thread.
     */
    public void sendPost(final String path, final Map<String, String> params, final OnResponse onResponse) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = post(System.getProperty(BASE_URL, DEFAULT_BASE_URL) + path, params);
                if (onResponse != null) {
                    onResponse.onResonse(code);
                }
            }
        }, "HttpRequest").start();
    }

    private int post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            VPLogger.i("post " + url + " -> " + code);
            return code;
        } catch (IOException e) {
            VPLogger.e("post " + url + " failed: " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
