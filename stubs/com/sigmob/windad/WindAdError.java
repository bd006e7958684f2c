/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad;

/**
 * A load or play error: code and message.
 */
public class WindAdError {

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
