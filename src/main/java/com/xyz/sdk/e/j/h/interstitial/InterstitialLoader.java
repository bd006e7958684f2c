/*
 * Loads one interstitial ad from the UMUnion SDK for a mediation request and reports it through a
 * LoadCallback. load first requires a live top Activity, then builds a config from the request's
 * slot id and starts the SDK load. On success the SDK's listener wraps the returned ad in an
 * InterstitialMaterial inside a one-item list; on failure it turns the SDK's message into a
 * LoadMaterialError.
 */
package com.xyz.sdk.e.j.h.interstitial;

import android.app.Activity;
import android.content.Context;

import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialLoader implements MaterialSource<IInterstitialMaterial> {

  @Override public void load(Context context, final RequestContext requestContext, final LoadCallback<IInterstitialMaterial> callback) {
    Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
    // The SDK's interstitial load takes an Activity, so when there is no live top Activity no
    // request is made and error code -1 is reported at once.
    if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
      if (callback != null) {
        callback.onError(new LoadMaterialError(-1, "activity not alive"));
      }
      return;
    }
    UMAdConfig umAdConfig = new UMAdConfig.Builder()
            .setSlotId(requestContext.slotId)
            .build();
    UMUnionApi.AdLoadListener<UMUnionApi.AdDisplay> loadListener = new UMUnionApi.AdLoadListener<UMUnionApi.AdDisplay>() {
      @Override
      public void onSuccess(UMUnionApi.AdType adType, UMUnionApi.AdDisplay ad) {
        List<IInterstitialMaterial> materials = toMaterials(requestContext, ad);
        callback.onLoaded(materials);
      }

      @Override
      public void onFailure(UMUnionApi.AdType adType, String s) {
        // The SDK gives only a message, so every failure gets the same code -1.
        LoadMaterialError loadError = new LoadMaterialError(-1, s);
        callback.onError(loadError);
      }
    };
    UMUnionSdk.getApi().loadInterstitialAd(activity, umAdConfig, loadListener);
  }

  private List<IInterstitialMaterial> toMaterials(RequestContext requestContext, UMUnionApi.AdDisplay ad) {
    // A null ad yields null rather than an empty list; otherwise the list holds exactly one
    // material.
    if (ad == null) {
      return null;
    }
    List<IInterstitialMaterial> ads = new ArrayList<IInterstitialMaterial>();
    IInterstitialMaterial material = new InterstitialMaterial(ad);
    ads.add(material);
    return ads;
  }
}
