/*
 * Holds only the bid token that a loader reads from the request context.
 */
package com.xyz.sdk.e.mediation.source;

/**
 * Server-side bidding result handed to a network loader through RequestContext.bidInfo.
 */
public class BidInfo {

    public String token;
}
