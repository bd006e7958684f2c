/*
 * Gives the timeout and retry count that RequestQueue reads from each request on every attempt;
 * with these defaults a request gets at most two attempts of up to 10 s each.
 */
package com.xyz.sdk.e.network.core;

/**
 * How long one attempt of a request may take, and how often a failed request is tried again.
 * Subclasses override either value.
 */
public class DefaultRetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 1;

    /**
     * Connect and read timeout of one attempt, in ms.
     */
    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    /**
     * Attempts after the first one that failed.
     */
    public int getMaxRetries() {
        return DEFAULT_MAX_RETRIES;
    }
}
