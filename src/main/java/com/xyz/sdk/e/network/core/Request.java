/*
 * Describes one HTTP request for RequestQueue. The method, URL and callback are fixed when it is
 * built. Subclasses supply the parameters, the headers and the parser that turns the raw answer
 * body into the value given to the callback.
 */
package com.xyz.sdk.e.network.core;

import java.util.Collections;
import java.util.Map;

/**
 * An HTTP request run by RequestQueue: method 0 is GET (parameters in the query string), 1 is POST
 * (parameters as an application/x-www-form-urlencoded body, gzipped when the headers carry
 * "Content-Encoding: gzip"). Subclasses give the parameters, the headers and how the answer body
 * is parsed.
 */
public abstract class Request<T> {
    /**
     * Only this value selects POST; RequestQueue sends every other method value, 0 included, as
     * GET.
     */
    static final int POST = 1;

    private final int method;
    private final String url;
    private final Response.Callback<T> callback;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();

    protected Request(int method, String url, Response.Callback<T> callback) {
        this.method = method;
        this.url = url;
        this.callback = callback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The request parameters; none by default.
     */
    protected Map<String, String> getParams() {
        // A null map adds nothing: no query string on GET and an empty body on POST.
        return null;
    }

    /**
     * Extra request headers; none by default.
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        // A null policy falls back to the default, so getRetryPolicy never returns null.
        this.retryPolicy = retryPolicy == null ? new DefaultRetryPolicy() : retryPolicy;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    Response.Callback<T> getCallback() {
        return callback;
    }

    /**
     * Turns the answer body into the response value; runs on the network thread.
     */
    protected abstract T parseResponse(byte[] data) throws Exception;
}
