/*
 * Builds a WeChat launch request for the release build of the mini program and sends it through
 * the shared WxApiProvider api.
 */
package com.xyz.business.nativeh5.miniprogram;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.xyz.business.utils.wechat.WxApiProvider;

/**
 * 经微信打开小程序
 */
public class SmallProgramLauncher {

    /**
     * @param path     小程序内的页面路径，可为空
     * @param userName 小程序原始 ID（gh_ 开头）
     * @return 请求已交给微信
     */
    public static boolean launch(Activity activity, String path, String userName) {
        // Without a userName nothing is sent and false comes back; a null or empty path is passed
        // on as is.
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return WxApiProvider.getInstance(activity).getApi().sendReq(req);
    }
}
