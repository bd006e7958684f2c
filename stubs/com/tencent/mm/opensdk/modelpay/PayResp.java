/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the real SDK only works through the
 * WeChat app, which cannot run here. Only the classes and members the app calls are written.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a PayReq: errCode 0 paid, -2 the user left without paying.
 */
public class PayResp extends BaseResp {
    public String prepayId;
}
