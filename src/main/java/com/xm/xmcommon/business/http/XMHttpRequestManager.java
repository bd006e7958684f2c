/*
 * Sends one request per call on a shared pool of four threads; further requests wait in the pool's
 * queue. The worker calls send for each attempt, and deliver posts the outcome to the main looper,
 * so a callback never runs on a pool thread. send resolves the URL through ServerSetting, encodes
 * the parameters, and turns any status outside 200 to 299 into an IOException, so such answers are
 * retried like network errors.
 */
package com.xm.xmcommon.business.http;

import android.os.Handler;
import android.os.Looper;

import com.xyz.business.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP transport: sends a request off the main thread (GET with a query string, POST
 * with a form body), retries it as many times as asked when it cannot be sent or answered, and
 * hands the answer body, or the failure, back on the main thread.
 */
public class XMHttpRequestManager {
    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void request(final XMRequestParams params, final XMRequestCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String error = "";
                // The loop makes retryCount plus one attempts, with a negative count treated as
                // zero: a count of 2 gives three attempts, back to back with no pause. Only the
                // last attempt's message is delivered, and a null message becomes the text null.
                for (int attempt = 0; attempt <= Math.max(0, params.getRetryCount()); attempt++) {
                    try {
                        final String body = send(params);
                        deliver(callback, true, body);
                        return;
                    } catch (IOException e) {
                        error = String.valueOf(e.getMessage());
                    }
                }
                deliver(callback, false, error);
            }
        });
    }

    private static void deliver(final XMRequestCallback callback, final boolean success, final String text) {
        // A null callback still lets the request run; only its answer is dropped.
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(text);
                }
            }
        });
    }

    private static String send(XMRequestParams params) throws IOException {
        String query = encode(params.getParamMap());
        // Any method other than get, in any case and including null, goes out as a POST with the
        // parameters as the form body.
        boolean get = "get".equalsIgnoreCase(params.getMethod());
        String url = ServerSetting.resolve(params.getUrl());
        if (get && query.length() > 0) {
            // Appends with & when the URL already has a query: /x?a=1 with b=2 becomes /x?a=1&b=2.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (!get) {
                byte[] form = query.getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form);
                out.close();
            }
            int status = connection.getResponseCode();
            // A non-2xx status throws before the body is read, so that body never reaches the
            // callback.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> map) throws IOException {
        StringBuilder builder = new StringBuilder();
        // A null map gives an empty query, so a GET keeps its URL as is and a POST sends an empty
        // body.
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Keys and values are form-encoded in UTF-8, so a space becomes +; a null value goes
            // out empty, and the pairs follow the map's iteration order.
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The body is always decoded as UTF-8, whatever charset the response names.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
