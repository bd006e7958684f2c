/*
 * Immutable play state. isVerified is true only for state 1, so any other value, 2 or not, counts
 * as not earned.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * Outcome of a closed reward video: state 1 means the reward was earned, 2 that it was not.
 */
public class RewardVideoResult {

    public static final int STATE_VERIFIED = 1;
    public static final int STATE_NOT_VERIFIED = 2;

    private final int state;

    public RewardVideoResult(int state) {
        this.state = state;
    }

    public boolean isVerified() {
        return state == STATE_VERIFIED;
    }
}
