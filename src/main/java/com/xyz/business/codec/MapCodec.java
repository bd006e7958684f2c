/*
 * Encodes each parameter value on its own as URL-safe Base64 without line breaks, keeping the
 * names readable, and decodes answers through ParamsCodec.
 */
package com.xyz.business.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The "e_j" encoding of the app's server calls: each parameter keeps its name and its value goes
 * in URL-safe Base64; the answer comes back in Base64 as a whole, decoded as in {@link ParamsCodec}.
 */
public class MapCodec {

    public static Map<String, String> encode(Map<String, String> params) {
        Map<String, String> encoded = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as the empty string. Example: the value "a" is the byte 0x61
            // and goes out as "YQ==", with the padding kept.
            String value = entry.getValue() == null ? "" : entry.getValue();
            encoded.put(entry.getKey(), Base64.encodeToString(
                    value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP));
        }
        return encoded;
    }

    public static String decode(String body) {
        return ParamsCodec.decode(body);
    }
}
