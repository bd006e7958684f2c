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

/**
 * Entry points for loading each ad format through the mediation layer; every load reports its
 * result through the listener passed in.
 */
public interface IMediationManager {

    void loadInterstitialMaterial(SceneInfo vnInfo, MediationAdListener<IInterstitialMaterial> mediationAdListener);

    void loadRewardVideoMaterial(SceneInfo vnInfo, MediationAdListener<IRewardVideoMaterial> mediationAdListener);

    void loadDrawVideoMaterial(SceneInfo vnInfo, MediationAdListener<IDrawVideoMaterial> mediationAdListener);

    void loadInterstitialFullVideoMaterial(SceneInfo vnInfo, MediationAdListener<IInterstitialMaterial> mediationAdListener);

    void loadSelfRenderInterstitialMaterial(SceneInfo vnInfo, MediationAdListener<ISRInterstitialMaterial> mediationAdListener);

    void loadEmbeddedMaterial(SceneInfo vnInfo, MediationAdListener<IEmbeddedMaterial> mediationAdListener);

    void loadBannerMaterial(SceneInfo vnInfo, MediationAdListener<IBannerMaterial> mediationAdListener);

    /**
     * The listener's type slots are ordered embedded, reward video, interstitial, interstitial,
     * splash; both interstitial slots use IInterstitialMaterial.
     */
    void loadMultipleMaterial(SceneInfo vnInfo, MediationMultipleAdListener<IEmbeddedMaterial, IRewardVideoMaterial, IInterstitialMaterial, IInterstitialMaterial, SplashMaterial> mediationAdListener);

    ISplashManager createSplashManager(String sourceType);

    ISplashManager createSplashRequestManager(String gdtAppId);

    /**
     * Registers a splash loader factory under sourceType, which createSplashManager later takes.
     */
    void putSplashTableCreator(String sourceType, LoaderFactory connectBuilder);

    /**
     * Registers the material source used for the given native ad type.
     */
    void putNativeSource(String type, MaterialSource<? extends IMaterial> connectBuilder);

    int getCacheAdCountOfPageType(String pageType);

    void pollingAdvConfig();
}
