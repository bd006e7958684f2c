/*
 * getParams returns exactly the map given to the constructor, held by reference, so changes made
 * to that map before the request reads its parameters still apply.
 */
package com.xyz.sdk.ad.network.request;

import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.request.StringRequest;

import java.util.Map;

/**
 * A StringRequest that sends the parameter map it is given.
 */
public class ParamsRequest extends StringRequest {
    private final Map<String, String> params;

    public ParamsRequest(int method, String url, Map<String, String> params, Response.Callback<String> callback) {
        super(method, url, callback);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
