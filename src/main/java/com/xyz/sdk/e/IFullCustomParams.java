/*
 * Lets one component answer both the host's values and the two Tanx key getters.
 */
package com.xyz.sdk.e;

/**
 * The host app's custom parameters as the SDK components see them, with the keys the app does not
 * give (Tanx) answered by the SDK.
 */
public interface IFullCustomParams extends ICustomParams {

    String getTanXAppKey();

    String getTanXAppSecret();
}
