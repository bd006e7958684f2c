/*
 * Immutable code and message of an SDK load failure; for example, code 3 with message "timeout"
 * prints as "CSJAdError{code=3, message=timeout}".
 */
package com.xyz.sdk.e.source.csj;

/**
 * The ad SDK's own load error, kept inside a LoadMaterialError next to its code and message.
 */
public class CSJAdError {

    private final int code;
    private final String message;

    public CSJAdError(int code, String message) {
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
        return "CSJAdError{code=" + code + ", message=" + message + "}";
    }
}
