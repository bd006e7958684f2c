/*
 * Builds a WeChat Pay PayReq from the fields a server order returns, adds the app id from
 * resources, and sends it through the shared IWXAPI of WxApiProvider. The two static fields are
 * only declared here, and pay neither reads nor writes them.
 */
package com.xyz.business.pay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.xyz.business.AppContext;
import com.xyz.business.utils.wechat.WxApiProvider;
import com.xyz.waterplant.R;

/**
 * 微信支付：把服务器下单得到的参数交给微信
 */
public class WxPayHelper {
    /** 支付是否在进行中 */
    public static boolean inProgress;
    /** 支付后要打开的结果页地址 */
    public static String wxResultUrl;

    /**
     * @return 请求已交给微信
     */
    public boolean pay(String partnerId, String prepayId, String nonceStr, String timeStamp,
                       String sign, String packageValue) {
        PayReq req = new PayReq();
        req.appId = AppContext.getContext().getString(R.string.wechat_app_id);
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        // The result is sendReq's own, so true says nothing about whether the payment itself
        // succeeds.
        return WxApiProvider.getInstance(AppContext.getContext()).getApi().sendReq(req);
    }
}
