/*
 * Argument-free show, click, close and error events, with no material passed along.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * Internal events of a material, sent by the network adapters.
 */
public interface InteractionListener {

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError();
}
