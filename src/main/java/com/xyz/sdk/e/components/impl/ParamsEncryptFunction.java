/*
 * Turns request parameters into a one-entry map under "params". A JSON string is Base64-encoded
 * directly, while a map goes through ParamsCodec. Null input is encoded as an empty object or an
 * empty map.
 */
package com.xyz.sdk.e.components.impl;

import android.util.Base64;

import com.xyz.business.codec.ParamsCodec;
import com.xyz.sdk.ad.biz.common.IEncryptFunction;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * IEncryptFunction in the app's "e_p" encoding (ParamsCodec): the JSON text in URL-safe Base64
 * without line breaks, as the single parameter "params", so the server decodes the SDK's reports
 * as it decodes the app's calls.
 */
public class ParamsEncryptFunction implements IEncryptFunction {
    public static final String KEY = "params";

    @Override
    public Map<String, String> encryptParams(String json) {
        String text = json == null ? "{}" : json;
        // Uses UTF-8 bytes, the URL-safe alphabet ("-" and "_" instead of "+" and "/") and no line
        // breaks. Padding is kept because NO_PADDING is not set: "{}" becomes "e30=".
        return single(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP));
    }

    @Override
    public Map<String, String> encryptParams(Map<String, String> params) {
        return single(ParamsCodec.encode(params == null ? new HashMap<String, String>() : params));
    }

    private static Map<String, String> single(String encoded) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY, encoded);
        return map;
    }
}
