/*
 * Declares the mediation entry points for requesting ads: one load method per ad format, each
 * taking a SceneInfo and a listener typed to the material that format yields, plus a combined
 * request whose listener receives several formats at once. Splash handling is split off into
 * ISplashManager objects created per page type. The put methods register, by platform or key,
 * splash loader factories and native material sources. The remaining methods expose the cached ad
 * count for a page type and start config polling.
 */
package com.xyz.sdk.ad.mediation.interfaces;

import com.xyz.sdk.ad.mediation.ISplashManager;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.MediationMultipleAdListener;
import com.xyz.sdk.e.mediation.source.IBannerMaterial;
import com.xyz.sdk.e.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.ISRInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;

public interface IMediationManager {

    void loadInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> mediationAdListener);

    void loadRewardVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> mediationAdListener);

    void loadDrawVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IDrawVideoMaterial> mediationAdListener);

    void loadInterstitialFullVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> mediationAdListener);

    void loadSelfRenderInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<ISRInterstitialMaterial> mediationAdListener);

    void loadEmbeddedMaterial(SceneInfo sceneInfo, MediationAdListener<IEmbeddedMaterial> mediationAdListener);

    void loadBannerMaterial(SceneInfo sceneInfo, MediationAdListener<IBannerMaterial> mediationAdListener);

    /**
     * The listener's type parameters fix the order as embedded, reward video, interstitial,
     * interstitial, splash, so the two interstitial slots share one material type.
     */
    void loadMultipleMaterial(SceneInfo sceneInfo, MediationMultipleAdListener<IEmbeddedMaterial, IRewardVideoMaterial, IInterstitialMaterial, IInterstitialMaterial, SplashMaterial> mediationAdListener);

    ISplashManager createSplashManager(String pageType);

    ISplashManager createSplashRequestManager(String pageType);

    /**
     * Registers the splash loader factory used for the given platform.
     */
    void putSplashTableCreator(String platform, LoaderFactory factory);

    void putNativeSource(String key, MaterialSource<? extends IMaterial> source);

    int getCacheAdCountOfPageType(String pageType);

    void pollingAdvConfig();
}
