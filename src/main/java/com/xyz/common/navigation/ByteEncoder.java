/*
 * Holds one static encoding method; the private constructor stops anyone from creating instances.
 */
package com.xyz.common.navigation;

import android.util.Base64;

/**
 * Turns bytes into text that travels in a query or form value: URL-safe Base64 without line
 * breaks, as the app's other encodings use.
 */
public class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        // Null input gives an empty string instead of throwing.
        if (bytes == null) {
            return "";
        }
        // URL_SAFE uses - and _ in place of + and /.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
