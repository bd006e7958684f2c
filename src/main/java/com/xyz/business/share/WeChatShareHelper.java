/*
 * Sends a web page share to WeChat, either into a chat or to Moments. Both public methods act only
 * for ShareBean type 3 and silently do nothing for other types. Both hand off to sendWebpage and
 * differ only in the scene they pass.
 */
package com.xyz.business.share;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.xyz.business.AppContext;
import com.xyz.business.utils.wechat.WxApiProvider;

/**
 * @description 微信分享工具类
 */
public class WeChatShareHelper {


    /**
     * @description 分享网页给好友
     */
    public void shareToFriend(Context context, ShareBean shareBean) {
        if (shareBean.getType() == 3) {
            sendWebpage(SendMessageToWX.Req.WXSceneSession, shareBean);
        }
    }

    public void shareToMoments(Context context, ShareBean shareBean) {
        if (shareBean.getType() == 3) {
            sendWebpage(SendMessageToWX.Req.WXSceneTimeline, shareBean);
        }
    }

    private void sendWebpage(int scene, ShareBean shareBean) {
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        msg.description = shareBean.getDescription();
        msg.thumbData = shareBean.getThumbData();
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id, which tags the
        // request so a response can be matched to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // The API comes from WxApiProvider using the application context, not the context the
        // caller passed in.
        WxApiProvider.getInstance(AppContext.getContext()).getApi().sendReq(req);
    }


}
