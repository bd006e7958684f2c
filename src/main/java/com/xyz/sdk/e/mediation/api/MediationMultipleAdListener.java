/*
 * The five type parameters are the feed, reward video, interstitial, full video and splash
 * material types, in the same order as onLoad's arguments.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.source.LoadMaterialError;

/**
 * Result of a multiple-format load. Exactly one of the five arguments of onLoad is non-null: the
 * winning material in its format's slot.
 */
public interface MediationMultipleAdListener<A, B, C, D, E> {

    boolean onLoad(A feed, B rewardVideo, C interstitial, D fullVideo, E splash);

    void onError(LoadMaterialError error);
}
