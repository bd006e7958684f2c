/*
 * Routes each public load method to NativeLoad with a fixed slot type and material class,
 * multiple-format loads to MultipleAdLoader, and splash requests to one of two ISplashManager
 * wrappers. The source map and the MaterialCache belong to this instance and are handed to every
 * NativeLoad, so all native loads of one manager share the registered sources and the cached
 * leftovers. The constructor's order matters: ConfigHelper is initialised before any configuration
 * is read, then the networks of the stored polled configuration are started, and then a fresh poll
 * is queued.
 */
package com.xyz.sdk.e.mediation.cache;

import android.content.Context;
import android.util.Log;

import com.xyz.sdk.ad.mediation.ISplashManager;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.SdkConfig;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.MediationMultipleAdListener;
import com.xyz.sdk.e.mediation.config.ConfigHelper;
import com.xyz.sdk.e.mediation.config.ISlotConfig;
import com.xyz.sdk.e.mediation.source.IBannerMaterial;
import com.xyz.sdk.e.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.ISRInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.network.core.Request;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.request.StringRequest;
import com.xyz.sdk.e.utils.IHandlerUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mediation manager MediationManager.init builds. Native formats load through NativeLoad from
 * the sources the networks register (putNativeSource) and keep their unused materials per page
 * type; splashes load through SplashManagerWrapper (presents into the caller's container) or
 * SplashManagerDelegate (hands the material back, for MultipleAdLoader) with the adapters of
 * AdapterRegistry (putSplashTableCreator). Slot configurations come from ConfigHelper; the polled
 * one is fetched at creation and on every pollingAdvConfig.
 */
public class DefaultMediationManager implements IMediationManager {
    private static final String TAG = "MediationManager";

    /**
     * The application context of the given context, or CoreShadow's context when none is given;
     * every NativeLoad and the request queue use it.
     */
    private final Context context;
    /**
     * Shared by every native load of this manager; losers and late answers go in, and
     * getCacheAdCountOfPageType counts what is there.
     */
    private final MaterialCache cache = new MaterialCache();
    /**
     * Keyed by ReportValidator.buildKey(platform, adType, style); NativeLoad looks plans up by the
     * same key and skips a plan that has no source.
     */
    private final Map<String, MaterialSource<?>> sources = new ConcurrentHashMap<>();

    public DefaultMediationManager(Context context, SdkConfig config) {
        this.context = context != null ? context.getApplicationContext() : CoreShadow.getInstance().getContext();
        // ConfigHelper must be initialised before startPolledNetworks or any load reads a
        // configuration; a null SdkConfig gives it a null default provider.
        ConfigHelper.init(this.context, config != null ? config.getDefaultConfigProvider() : null);
        // The networks of the configuration already stored start at once, without waiting for the
        // poll below to answer.
        startPolledNetworks();
        pollingAdvConfig();
    }

    @Override
    public void loadInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> listener) {
        // Each slot type below is only a default: a SceneInfo that names its own slot type
        // overrides it in NativeLoad.
        load(sceneInfo, "interstitial", IInterstitialMaterial.class, listener);
    }

    @Override
    public void loadRewardVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> listener) {
        load(sceneInfo, "reward_video", IRewardVideoMaterial.class, listener);
    }

    @Override
    public void loadDrawVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IDrawVideoMaterial> listener) {
        load(sceneInfo, "draw_video_feed", IDrawVideoMaterial.class, listener);
    }

    @Override
    public void loadInterstitialFullVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> listener) {
        // Shares the material class with plain interstitials but requests its own slot type.
        load(sceneInfo, "interstitial_full_video", IInterstitialMaterial.class, listener);
    }

    @Override
    public void loadSelfRenderInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<ISRInterstitialMaterial> listener) {
        // Same slot type as loadInterstitialMaterial; only the class differs, and NativeLoad keeps
        // only returned or cached materials that are instances of it.
        load(sceneInfo, "interstitial", ISRInterstitialMaterial.class, listener);
    }

    @Override
    public void loadEmbeddedMaterial(SceneInfo sceneInfo, MediationAdListener<IEmbeddedMaterial> listener) {
        load(sceneInfo, "feed", IEmbeddedMaterial.class, listener);
    }

    @Override
    public void loadBannerMaterial(SceneInfo sceneInfo, MediationAdListener<IBannerMaterial> listener) {
        load(sceneInfo, "banner", IBannerMaterial.class, listener);
    }

    @Override
    public void loadMultipleMaterial(SceneInfo sceneInfo, MediationMultipleAdListener<IEmbeddedMaterial, IRewardVideoMaterial, IInterstitialMaterial, IInterstitialMaterial, SplashMaterial> listener) {
        // Goes to the MultipleAdLoader singleton instead of NativeLoad.
        MultipleAdLoader.getInstance().loadAds(sceneInfo, listener);
    }

    /**
     * The splash of the page type, presented into the caller's container (SplashLoader).
     */
    @Override
    public ISplashManager createSplashManager(String pageType) {
        // A new wrapper on every call; nothing is shared between calls here.
        return new SplashManagerWrapper(pageType);
    }

    /**
     * The splash of the page type, handed back through ISplashLoadCallback.onLoadBack
     * (SplashManagerImpl); other callbacks get onError.
     */
    @Override
    public ISplashManager createSplashRequestManager(String pageType) {
        return new SplashManagerDelegate(pageType);
    }

    @Override
    public void putSplashTableCreator(String platform, LoaderFactory factory) {
        AdapterRegistry.getInstance().register(platform, factory);
    }

    /**
     * Registers a source under ReportValidator.buildKey(platform, adType, style).
     */
    @Override
    public void putNativeSource(String key, MaterialSource<? extends IMaterial> source) {
        // A null key or source is ignored; a second source under the same key replaces the first.
        if (key != null && source != null) {
            sources.put(key, source);
        }
    }

    @Override
    public int getCacheAdCountOfPageType(String pageType) {
        // Counting also removes the page type's expired materials and notifies expired reward
        // videos that they were abandoned.
        return cache.count(pageType);
    }

    /**
     * Fetches the slot configuration (GET ILinksProvider.pollingUrl with the common parameters);
     * a valid answer is stored, used from then on, and its networks are started.
     */
    @Override
    public void pollingAdvConfig() {
        // The URL is taken from ILinksProvider on every poll, not once at construction.
        String url = CM.use(ILinksProvider.class).pollingUrl(context);
        Request<String> request = new StringRequest(0, url, new Response.Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                // startPolledNetworks runs only when ConfigHelper.update reports success, so the
                // networks of a rejected body are never started.
                if (ConfigHelper.update(context, response.body)) {
                    startPolledNetworks();
                } else {
                    Log.w(TAG, "polled slot configuration not applied");
                }
            }

            @Override
            public void onErrorResponse(Response<String> response) {
                // A failed poll is only logged; nothing here schedules a retry.
                Log.w(TAG, "slot configuration poll failed");
            }
        }) {
            // getParams is overridden so that the common parameter map goes out with the request.
            @Override
            protected Map<String, String> getParams() {
                return CM.use(ICommonParams.class).commonParamMap();
            }
        };
        // Queued asynchronously, so the constructor returns before the poll answers.
        RequestQueue.getInstance(context).enqueue(request);
    }

    private <T> void load(SceneInfo sceneInfo, String slotType, Class<T> type, final MediationAdListener<T> listener) {
        // Without a listener nobody could be told the result, so the load is not started at all.
        if (listener == null) {
            return;
        }
        // A missing scene or page type fails with code 3 "empty_config", posted through
        // IHandlerUtils so the error never arrives inside this call.
        if (sceneInfo == null || sceneInfo.getPgtype() == null) {
            CM.use(IHandlerUtils.class).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new LoadMaterialError(3, "empty_config"));
                }
            });
            return;
        }
        // A new NativeLoad on every call; it shares this manager's cache and source map.
        new NativeLoad<>(context, cache, sources, sceneInfo, slotType, type, listener).start();
    }

    /**
     * Registers each polled slot configuration with SdkBootstrap; it runs from the constructor and
     * after every applied poll, so the same configuration may be registered more than once.
     */
    private static void startPolledNetworks() {
        for (ISlotConfig config : ConfigHelper.polledConfigs()) {
            SdkBootstrap.register(config);
        }
    }
}
