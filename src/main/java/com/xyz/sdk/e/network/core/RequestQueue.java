/*
 * Runs requests on a shared pool of four threads. enqueue hands a request to perform, which calls
 * send for the raw bytes and the request's parseResponse for the value, repeating up to the
 * policy's attempt count. The first success, or the final failure with a null body, is posted to
 * the main looper and reaches the callback there. send builds the URL or form body, applies
 * headers and timeouts, gzips the body when asked, and throws on a non-2xx status. One lazily
 * created instance serves the process.
 */
package com.xyz.sdk.e.network.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Runs the SDK's HTTP requests with HttpURLConnection on background threads and delivers each
 * outcome to the request's callback on the main thread. Every URL goes through the app's server
 * setting (ServerSetting.resolve).
 */
public class RequestQueue {
    private static final String TAG = "RequestQueue";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built queue to
     * other threads.
     */
    private static volatile RequestQueue instance;

    /**
     * At most four requests run at once; further ones wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so every callback runs on the main thread whichever pool thread
     * finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestQueue() {
    }

    /**
     * The one queue of the process; the context is not kept.
     */
    public static RequestQueue getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the request off the main thread, trying again as its retry policy allows.
     */
    public <T> void enqueue(final Request<T> request) {
        // A null request is dropped without any callback.
        if (request == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private <T> void perform(Request<T> request) {
        // Example: the default of 1 retry gives 2 attempts; a negative retry count still gives one
        // attempt.
        int attempts = 1 + Math.max(0, request.getRetryPolicy().getMaxRetries());
        for (int i = 0; i < attempts; i++) {
            try {
                // A failure to connect, a non-2xx status or an exception from parseResponse all
                // land in the catch and start the next attempt at once, with no delay.
                T body = request.parseResponse(send(request));
                deliver(request, new Response<T>(body), true);
                return;
            } catch (Exception e) {
                Log.w(TAG, request.getUrl() + ": " + e);
            }
        }
        // Reached only after every attempt threw; the callback then gets a response whose body is
        // null.
        deliver(request, new Response<T>(null), false);
    }

    private <T> void deliver(final Request<T> request, final Response<T> response, final boolean success) {
        final Response.Callback<T> callback = request.getCallback();
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onResponse(response);
                } else {
                    callback.onErrorResponse(response);
                }
            }
        });
    }

    private byte[] send(Request<?> request) throws IOException {
        Map<String, String> headers = request.getHeaders();
        String form = formEncode(request.getParams());
        boolean post = request.getMethod() == Request.POST;
        // The URL actually opened is the one ServerSetting.resolve returns, so GET parameters are
        // appended to that rather than to the request's own URL.
        String url = ServerSetting.resolve(request.getUrl());
        // For GET the form goes into the query string: "a?x=1" with form "b=2" becomes
        // "a?x=1&b=2", and "a" becomes "a?b=2".
        if (!post && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        int timeout = request.getRetryPolicy().getTimeoutMs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(post ? "POST" : "GET");
            boolean gzip = false;
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                    // Key and value are compared ignoring case, so "content-encoding: GZIP" also
                    // gzips the POST body.
                    if ("Content-Encoding".equalsIgnoreCase(header.getKey())
                            && "gzip".equalsIgnoreCase(header.getValue())) {
                        gzip = true;
                    }
                }
            }
            if (post) {
                byte[] body = form.getBytes(StandardCharsets.UTF_8);
                if (gzip) {
                    body = gzip(body);
                }
                // A Content-Type passed in the headers wins; the form type is set only when none
                // was given.
                if (connection.getRequestProperty("Content-Type") == null) {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8");
                }
                connection.setDoOutput(true);
                // Set after gzipping, so the declared length is that of the bytes actually
                // written.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // Throwing here makes a non-2xx status a failed attempt, retried like a network error.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            // Only a response that declares gzip encoding is unzipped; other bodies are read as
            // they arrive.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            return read(in);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Joins entries as key=value with '&' in the map's iteration order, UTF-8 URL-encoded: {q: "a
     * b", n: null} gives "q=a+b&n=". Entries with a null key are skipped, and a null map gives "".
     */
    private static String formEncode(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    /**
     * Closing the gzip stream before toByteArray writes the gzip trailer; taking the bytes first
     * would give a truncated stream.
     */
    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return bytes.toByteArray();
    }

    /**
     * Collects the whole stream in 8 KB chunks until the end of the stream, and closes it even
     * when a read throws.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
