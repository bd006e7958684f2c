/*
 * Immutable load failure. toString shows the code and the message only and leaves out the
 * network's error object.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * Why a load gave no material: a code, a message and optionally the network's own error object.
 */
public class LoadMaterialError {

    private final int code;
    private final String message;
    private final Object sdkError;

    /**
     * Leaves the network's error object null, so getSdkError returns null for errors built this
     * way.
     */
    public LoadMaterialError(int code, String message) {
        this(code, message, null);
    }

    public LoadMaterialError(int code, String message, Object sdkError) {
        this.code = code;
        this.message = message;
        this.sdkError = sdkError;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The network's error object passed to the constructor, or null.
     */
    public Object getSdkError() {
        return sdkError;
    }

    @Override
    public String toString() {
        // A null message prints as the text null, because Java string concatenation turns null
        // into that text.
        return "LoadMaterialError{code=" + code + ", message=" + message + "}";
    }
}
