/*
 * Starts the mediation SDK with the app's params, slot defaults and image loader, but only once
 * the user has agreed to privacy terms. It records success so the reward loader and splash
 * controller can check isInitialized before asking for ads. preInit has no such check and can run
 * earlier.
 */
package android.ads;

import android.ads.params.CustomParams;
import android.ads.slot.SlotConfigProvider;
import android.ads.core.image.ImageLoader;
import android.app.Application;

import com.xyz.business.app.param.CommonParams;
import com.xyz.sdk.e.FJAdConfig;
import com.xyz.sdk.e.FJAdSdk;

public class AdSdkManager {

    private static boolean initialized = false;

    public static void preInit(Application app) {
        FJAdSdk.preInit(app);
    }

    public static void init(Application app) {
        // Without consent init returns early and initialized stays false, so later reward loads
        // report "not init" and splash finishes at once.
        if(!(CommonParams.isPrivacyAgreed())) {
            return;
        }

        final CustomParams params = new CustomParams();
        final SlotConfigProvider dsProvider = new SlotConfigProvider();

        final ImageLoader loader = new ImageLoader();

        FJAdSdk.init(app, new FJAdConfig.Builder()
                .setCustomParams(params)
                .setDefaultConfigProvider(dsProvider)
                .setImageLoader(loader)
                .setTestServer(false)
                .setDebug(false)
                .build());

        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

}
