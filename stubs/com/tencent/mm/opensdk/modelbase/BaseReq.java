/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the real SDK only works through the
 * WeChat app, which cannot run here. Only the classes and members the app calls are written.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * A request the app sends to WeChat.
 */
public abstract class BaseReq {
    /** The app's own id for the request. */
    public String transaction;
}
