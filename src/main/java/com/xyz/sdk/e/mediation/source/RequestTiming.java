/*
 * Two mutable longs, both 0 until they are set.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * Start and deadline (both in ms since the epoch) of one splash plan request.
 */
public class RequestTiming {

    public long startTime;

    public long deadline;
}
