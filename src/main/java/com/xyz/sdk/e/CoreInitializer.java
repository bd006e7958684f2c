/*
 * Fills the CM locator with the SDK's default components so other code can fetch them by
 * interface. init runs at most once per process. It fixes the application context in CoreShadow,
 * then registers the utility components, the activity tracker when that context is an Application,
 * the build switches read from FJAdSdk's config, the parameter components, and finally the links
 * provider. CM.register replaces earlier entries, so each component registered here overrides any
 * registered before under the same interface.
 */
package com.xyz.sdk.e;

import android.app.Application;
import android.content.Context;

import com.xyz.sdk.ad.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.config.IBuildConfig;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.biz.params.IPresetParams;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.components.impl.ActivityLifecycleTracker;
import com.xyz.sdk.e.components.impl.DefaultAppUtils;
import com.xyz.sdk.e.components.impl.DefaultCommonParams;
import com.xyz.sdk.e.components.impl.DefaultDensityUtils;
import com.xyz.sdk.e.components.impl.DefaultFullCustomParams;
import com.xyz.sdk.e.components.impl.DefaultHandlerUtils;
import com.xyz.sdk.e.components.impl.DefaultLogUtils;
import com.xyz.sdk.e.components.impl.DefaultNetworkUtils;
import com.xyz.sdk.e.components.impl.DefaultPresetParams;
import com.xyz.sdk.e.components.impl.DefaultSPUtils;
import com.xyz.sdk.e.components.impl.DefaultStringUtils;
import com.xyz.sdk.e.components.impl.DefaultTaskQueue;
import com.xyz.sdk.e.components.impl.DefaultToastUtils;
import com.xyz.sdk.e.components.impl.DefaultUtils;
import com.xyz.sdk.e.components.impl.ParamsEncryptFunction;
import com.xyz.sdk.e.components.link.LinkBuildConfig;
import com.xyz.sdk.e.components.link.RemoteLinksProvider;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.utils.IAppUtils;
import com.xyz.sdk.e.utils.IDensityUtils;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.ILogUtils;
import com.xyz.sdk.e.utils.INetworkUtils;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.e.utils.IToastUtils;
import com.xyz.sdk.e.utils.IUtils;

/**
 * Registers the SDK's components in CM, once per process. The links provider comes last, since it
 * takes its collaborators from CM when it is made; its init fetches the remote link configuration.
 */
public final class CoreInitializer {
    /**
     * Guarded by the class lock of the synchronized init, so concurrent callers see one consistent
     * value.
     */
    private static boolean initialized;

    private CoreInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before any registration, so if a constructor below throws, later calls return early
        // and CM keeps only the components registered so far.
        initialized = true;
        CoreShadow.getInstance().init(context);
        // Read back from CoreShadow rather than taken from the argument, because CoreShadow keeps
        // the first context it was given, which may come from an earlier preInit.
        Context app = CoreShadow.getInstance().getContext();

        CM.register(IStringUtils.class, new DefaultStringUtils());
        CM.register(IHandlerUtils.class, new DefaultHandlerUtils());
        CM.register(IUtils.class, new DefaultUtils());
        CM.register(ILogUtils.class, new DefaultLogUtils());
        CM.register(INetworkUtils.class, new DefaultNetworkUtils());
        CM.register(IToastUtils.class, new DefaultToastUtils());
        CM.register(IDensityUtils.class, new DefaultDensityUtils());
        CM.register(IAppUtils.class, new DefaultAppUtils());
        CM.register(ISPUtils.class, new DefaultSPUtils());
        // install returns the process's single tracker, so after FJAdSdk.preInit this registers
        // the same object again. When the stored context is not an Application, no tracker is
        // registered here.
        if (app instanceof Application) {
            CM.register(IActivityLifecycleObservable.class, ActivityLifecycleTracker.install((Application) app));
        }
        CM.register(ITaskQueue.class, new DefaultTaskQueue());

        FJAdConfig config = FJAdSdk.getConfig();
        IBuildConfig buildConfig = new LinkBuildConfig();
        // getConfig is null when this runs before FJAdSdk.init has stored a config, and both
        // switches then default to false.
        buildConfig.setDebug(config != null && config.isDebug());
        buildConfig.setTestServer(config != null && config.isTestServer());
        CM.register(IBuildConfig.class, buildConfig);

        CM.register(IFullCustomParams.class, new DefaultFullCustomParams());
        CM.register(ICommonParams.class, new DefaultCommonParams());
        CM.register(IPresetParams.class, new DefaultPresetParams());
        CM.register(IEncryptFunction.class, new ParamsEncryptFunction());

        // RemoteLinksProvider falls back to DefaultLinksProvider, which its init makes.
        RemoteLinksProvider linksProvider = new RemoteLinksProvider();
        linksProvider.init(app);
        CM.register(ILinksProvider.class, linksProvider);
    }
}
