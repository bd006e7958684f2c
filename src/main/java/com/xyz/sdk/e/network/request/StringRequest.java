/*
 * Decodes the whole answer body as UTF-8 text and hands it to the callback unchanged.
 */
package com.xyz.sdk.e.network.request;

import com.xyz.sdk.e.network.core.Request;
import com.xyz.sdk.e.network.core.Response;

import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is the body as UTF-8 text. Method 0 is GET, 1 is POST; subclasses give
 * the parameters by overriding getParams.
 */
public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Response.Callback<String> callback) {
        super(method, url, callback);
    }

    @Override
    protected String parseResponse(byte[] data) {
        // Malformed UTF-8 sequences become replacement characters rather than throwing, so
        // decoding itself never fails an attempt.
        return new String(data, StandardCharsets.UTF_8);
    }
}
