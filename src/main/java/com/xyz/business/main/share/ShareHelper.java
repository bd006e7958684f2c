/*
 * Turns an H5 share request into a ShareBean and sends it through WeChatShareHelper to one of two
 * targets.
 */
package com.xyz.business.main.share;

import android.app.Activity;

import com.xyz.business.share.ShareBean;
import com.xyz.business.share.WeChatShareHelper;

import org.json.JSONObject;

/**
 * H5 发起的分享：{params: {url, title, description, scene}}，scene 为 "moments" 分享到朋友圈，
 * 否则分享给微信好友（网页）
 */
public class ShareHelper {

    public void share(Activity activity, JSONObject object) {
        JSONObject params = object.optJSONObject("params");
        // A request without a params object is dropped without any message.
        if (params == null) {
            return;
        }
        ShareBean shareBean = new ShareBean();
        // The type is fixed at 3 for every request.
        shareBean.setType(3);
        // optString returns "" for a missing key, so absent fields become empty text rather than
        // null.
        shareBean.setUrl(params.optString("url"));
        shareBean.setTitle(params.optString("title"));
        shareBean.setDescription(params.optString("description"));
        WeChatShareHelper helper = new WeChatShareHelper();
        if ("moments".equals(params.optString("scene"))) {
            helper.shareToMoments(activity, shareBean);
        } else {
            helper.shareToFriend(activity, shareBean);
        }
    }
}
