/*
 * Packs a whole parameter map into one URL-safe Base64 string of its JSON, and turns an answer
 * back into text, falling back to the raw answer when it is not Base64.
 */
package com.xyz.business.codec;

import android.util.Base64;

import com.xyz.lib.common.utils.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The "e_p" encoding of the app's server calls: the whole parameter map as one JSON object in
 * URL-safe Base64, sent as the single form field "params"; the server answers in the same
 * encoding.
 */
public class ParamsCodec {

    public static String encode(Map<String, String> params) {
        return Base64.encodeToString(JsonUtils.toJson(params).getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * The decoded text of an answer; an answer that is not in this encoding comes back as it is.
     */
    public static String decode(String body) {
        if (body == null) {
            return null;
        }
        try {
            // Android's Base64.decode throws IllegalArgumentException on text that is not valid
            // Base64, and that is the case caught below.
            return new String(Base64.decode(body.trim(), Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return body;
        }
    }
}
