/*
 * Starts the ad SDK once per process and then registers its ad sources with the mediation manager.
 * The class check lets the app run without the SDK on the classpath, and the static flag blocks
 * repeat calls. The flag is set before init runs, so a failed init is not retried, and sources are
 * registered only when init does not throw.
 */
package com.xyz.sdk.mintegral;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.init.SdkInitializer;
import com.xyz.sdk.ad.mediation.MediationManager;

import java.util.Map;

public class MintegralSdkInitializer implements SdkInitializer {

    private static final String FACTORY_CLASS_NAME = "com.mbridge.msdk.out.MBridgeSDKFactory";

    /**
     * Shared by all instances; once true it is never reset.
     */
    private static boolean sdkInitialized = false;

    @Override
    public void initSdk(Context context, String appId) {
        // 1. 检测SDK相关类是否存在
        if (!SdkBootstrap.isClassAvailable(FACTORY_CLASS_NAME)) {
            return;
        }
        // 2. 判断初始化是否完成
        if (sdkInitialized) {
            return;
        }
        sdkInitialized = true;

        // 3. 初始化SDK
        try {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            // The config map is built from appId plus the app key taken from the custom-params
            // component.
            Map<String, String> map = sdk.getMBConfigurationMap(appId,
                    CM.use(IFullCustomParams.class).getMTGAppKey());
            sdk.init(map, context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 4. 注册广告资源
        MintegralSourceRegistrar.registerSources(MediationManager.getInstance());
    }


}
