/*
 * Immutable code and message handed to IRewardVideoListener.onError. ResultListener clears the
 * showing flag before it passes this on.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * A reward video that failed to play.
 */
public class RewardVideoError {

    private final int code;
    private final String message;

    public RewardVideoError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
