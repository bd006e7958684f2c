/*
 * Lazily creates a single IWXAPI for the process, using double-checked locking on a volatile
 * field, so concurrent first calls build and register it only once. The application context is
 * preferred over the caller's context, so the singleton does not keep a screen alive. Later calls
 * ignore their context argument.
 */
package com.xyz.business.utils.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xyz.waterplant.R;

/**
 * The app's one IWXAPI, made with the WeChat app id (R.string.wechat_app_id) and registered.
 */
public class WxApiProvider {
    private static volatile WxApiProvider instance;

    private final IWXAPI api;

    private WxApiProvider(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        // Registration happens only here, so it runs once for the single instance.
        api.registerApp(appId);
    }

    public static WxApiProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (WxApiProvider.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new WxApiProvider(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }
}
