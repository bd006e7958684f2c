/*
 * Immutable pair of the Kuaishou SDK's load error code and message, carried inside
 * LoadMaterialError so the original values stay readable; toString gives, for example,
 * KsLoadError(1, msg).
 */
package com.xyz.sdk.e.source.kuaishou;

/**
 * The SDK's own load error (code and message), kept with the LoadMaterialError it becomes.
 */
public class KsLoadError {

    private final int code;
    private final String message;

    public KsLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "KsLoadError(" + code + ", " + message + ")";
    }
}
