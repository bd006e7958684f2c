/*
 * Starts the Tanx SDK at most once per process and then registers the Tanx adapters. initSdk
 * returns early when the Tanx SDK class is absent or an earlier call already ran. Otherwise it
 * reads the device identifiers, the Tanx key and secret, and the app name from the component
 * manager, builds a TanxConfig and starts the SDK with a listener that only logs the result.
 * Registration with the MediationManager singleton follows immediately and does not wait for that
 * listener.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.ui.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.constant.SettingConfig;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.ad.mediation.MediationManager;
import com.xyz.sdk.e.utils.IAppUtils;

public class TanxSdkInitializer implements SdkInitializer {

    public static final String SDK_CLASS_NAME = "com.alimm.tanx.ui.TanxSdk";
    /**
     * The flag is static and unsynchronized. It is set before any other work, so if a later step
     * in initSdk throws, every following call still returns early.
     */
    private static boolean initialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        // skip when the Tanx SDK is not bundled
        if (!SdkBootstrap.isClassAvailable(SDK_CLASS_NAME)) {
            return;
        }

        if (initialized) {
            return;
        }
        initialized = true;

        String oaid = CM.use(IFullCustomParams.class).oaid();
        String imei = CM.use(IPresetParams.class).imei();
        String tanxAppKey = CM.use(IFullCustomParams.class).getTanXAppKey();
        String tanxAppSecret = CM.use(IFullCustomParams.class).getTanXAppSecret();
        String appName = CM.use(IAppUtils.class).appName(context);

        final TanxConfig config = new TanxConfig.Builder()
                .appName(appName)
                // App的标识
                .appId(appId)
                // 接入方key
                .appKey(tanxAppKey)
                // 接入方密钥
                .appSecret(tanxAppSecret)
                .oaid(oaid)
                .oaidSwitch(false)
                .imei(imei)
                .debug(false)
                .dark(new SettingConfig().setNightConfig())
                .build();

        // The context is cast to Application, so callers must pass the application object; any
        // other Context throws ClassCastException here.
        TanxSdk.init((Application) context, config, new TanxInitListener() {
            @Override
            public void a() {
                Log.d("Shelter", "TanXInitUtil succ()");
            }

            public void a(String error) {
                Log.d("Shelter", "TanXInitUtil error() msg = " + error);
            }
        });

        // This runs right after init is requested, even if initialization later reports an error.
        TanxRegistrar.register(MediationManager.getInstance());
    }
}
