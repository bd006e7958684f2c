/*
 * Exposes one process-wide IMediationManager that forwards every interface call to a
 * DefaultMediationManager built from a Context and an SdkConfig. getInstance returns null until
 * init has assigned sInstance. init also starts SdkBootstrap and then calls a static init(Context)
 * on ActiveLogManager by reflection. init0 is a separate entry point that runs CoreInitializer and
 * the reflective ActiveLogManager init0, then tries UMUnionSdk.init(Context) by reflection, so an
 * absent optional class only prints a stack trace instead of stopping start-up.
 */
package com.xyz.sdk.ad.mediation;

import android.content.Context;

import com.xyz.sdk.e.CoreInitializer;
import com.xyz.sdk.e.SdkConfig;
import com.xyz.sdk.e.init.SdkBootstrap;
import com.xyz.sdk.e.mediation.cache.DefaultMediationManager;
import com.xyz.sdk.e.mediation.api.IMaterial;
import com.xyz.sdk.e.mediation.api.MediationAdListener;
import com.xyz.sdk.e.mediation.api.MediationMultipleAdListener;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.api.LoaderFactory;
import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.mediation.source.IBannerMaterial;
import com.xyz.sdk.e.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.IRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.ISRInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.SceneInfo;
import com.xyz.sdk.e.mediation.source.SplashMaterial;

import java.lang.reflect.Method;

public class MediationManager implements IMediationManager {

    /**
     * This is null until init runs. Each init call replaces it with a new wrapper over a new
     * DefaultMediationManager, so references fetched earlier keep pointing at the previous one.
     */
    private static IMediationManager sInstance;
    /**
     * The delegate that does the real work. Every override below passes its arguments straight
     * through and returns the delegate's result unchanged.
     */
    private final IMediationManager mOrigin;

    /**
     * The constructor is private, so init is the only place a wrapper is created.
     */
    private MediationManager(IMediationManager origin) {
        mOrigin = origin;
    }

    // 反射调用ActiveLogManager中对应的静态方法
    private static void ActiveLogInit(Context context, String methodName) {
        // Loads ActiveLogManager by name at run time and invokes its public static
        // methodName(Context) with a null receiver. Any failure, including the class or method
        // being absent, is caught and only printed, so the caller carries on.
        try {
            Class<?> cls = Class.forName("com.xyz.sdk.e.ActiveLogManager");
            Method method = cls.getMethod(methodName, Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever init last stored, or null if init has never run, so callers must make sure
     * init came first.
     */
    public static IMediationManager getInstance() {
        return sInstance;
    }

    /**
     * 创建聚合管理实例并初始化
     */
    public static synchronized void init(Context context, SdkConfig configs) {
        // The method is synchronized on the class, so concurrent init calls publish their
        // instances one after the other and the later call wins. The delegate is built before the
        // wrapper is assigned, and SdkBootstrap.start runs only after sInstance holds the new
        // wrapper.
        IMediationManager origin = new DefaultMediationManager(context, configs);
        sInstance = new MediationManager(origin);
        SdkBootstrap.start();
        ActiveLogInit(context, "init");
    }

    public static void init0(Context context) {
        // This method is not synchronized and never touches sInstance, so it can run independently
        // of init.
        CoreInitializer.init(context);
        ActiveLogInit(context, "init0");
        //反射初始化友盟联盟SDK
        try {
            // UMUnionSdk.init is looked up as a static method, so Method.invoke ignores the Class
            // object passed as receiver. A missing library surfaces as a caught, printed
            // exception.
            Class<?> cls = Class.forName("com.umeng.union.UMUnionSdk");
            Method method = cls.getMethod("init", Context.class);
            method.invoke(cls, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ISplashManager createSplashManager(String pageType) {
        // Every override forwards unchanged to mOrigin, so any change of behaviour belongs in the
        // delegate rather than here.
        return mOrigin.createSplashManager(pageType);
    }

    @Override
    public ISplashManager createSplashRequestManager(String pageType) {
        return mOrigin.createSplashRequestManager(pageType);
    }

    @Override
    public int getCacheAdCountOfPageType(String pageType) {
        return mOrigin.getCacheAdCountOfPageType(pageType);
    }

    @Override
    public void loadBannerMaterial(SceneInfo sceneInfo, MediationAdListener<IBannerMaterial> l) {
        mOrigin.loadBannerMaterial(sceneInfo, l);
    }

    @Override
    public void loadDrawVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IDrawVideoMaterial> l) {
        mOrigin.loadDrawVideoMaterial(sceneInfo, l);
    }

    @Override
    public void loadEmbeddedMaterial(SceneInfo sceneInfo, MediationAdListener<IEmbeddedMaterial> l) {
        mOrigin.loadEmbeddedMaterial(sceneInfo, l);
    }

    @Override
    public void loadInterstitialFullVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> l) {
        mOrigin.loadInterstitialFullVideoMaterial(sceneInfo, l);
    }

    @Override
    public void loadInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<IInterstitialMaterial> l) {
        mOrigin.loadInterstitialMaterial(sceneInfo, l);
    }

    @Override
    public void loadMultipleMaterial(SceneInfo sceneInfo, MediationMultipleAdListener<IEmbeddedMaterial, IRewardVideoMaterial, IInterstitialMaterial, IInterstitialMaterial, SplashMaterial> l) {
        mOrigin.loadMultipleMaterial(sceneInfo, l);
    }

    @Override
    public void loadRewardVideoMaterial(SceneInfo sceneInfo, MediationAdListener<IRewardVideoMaterial> l) {
        mOrigin.loadRewardVideoMaterial(sceneInfo, l);
    }

    @Override
    public void loadSelfRenderInterstitialMaterial(SceneInfo sceneInfo, MediationAdListener<ISRInterstitialMaterial> l) {
        mOrigin.loadSelfRenderInterstitialMaterial(sceneInfo, l);
    }

    @Override
    public void pollingAdvConfig() {
        mOrigin.pollingAdvConfig();
    }

    @Override
    public void putNativeSource(String key, MaterialSource<? extends IMaterial> source) {
        mOrigin.putNativeSource(key, source);
    }

    @Override
    public void putSplashTableCreator(String platform, LoaderFactory creator) {
        mOrigin.putSplashTableCreator(platform, creator);
    }

}
