/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.sigmob.windad.bidding;

/**
 * An interstitial loaded through bidding (the app names the type only).
 */
public class WindBiddingInterstitialAd {
}
