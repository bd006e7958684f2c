/*
 * Loads one native feed ad from the UMUnion SDK for a mediation request. Unlike the interstitial
 * path it needs no Activity. It builds a config from the request's slot id and calls loadFeedAd.
 * The listener then either wraps the returned ad as a single NativeMaterial in a one-item list or
 * reports a LoadMaterialError with code -1.
 */
package com.xyz.sdk.e.j.h.nativead;

import android.content.Context;

import com.umeng.union.UMNativeAD;
import com.umeng.union.UMUnionSdk;
import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class NativeLoader implements MaterialSource<IEmbeddedMaterial> {
  @Override public void load(Context context, final RequestContext requestContext, final LoadCallback<IEmbeddedMaterial> callback) {
    UMAdConfig umAdConfig = new UMAdConfig.Builder()
            .setSlotId(requestContext.slotId)
            .build();
    UMUnionApi.AdLoadListener<UMNativeAD> adLoadListener = new UMUnionApi.AdLoadListener<UMNativeAD>() {
      @Override
      public void onSuccess(UMUnionApi.AdType adType, UMNativeAD ad) {
        // A success callback with no ad is reported as an error, so onLoaded never receives the
        // null that toMaterials would return for it.
        if (ad == null) {
          LoadMaterialError loadError = new LoadMaterialError(-1, "no data back");
          callback.onError(loadError);
        } else {
          List<IEmbeddedMaterial> materials = toMaterials(requestContext, ad);
          callback.onLoaded(materials);
        }
      }

      @Override
      public void onFailure(UMUnionApi.AdType adType, String s) {
        LoadMaterialError loadError = new LoadMaterialError(-1, s);
        callback.onError(loadError);
      }
    };
    UMUnionSdk.getApi().loadFeedAd(umAdConfig, adLoadListener);
  }

  private List<IEmbeddedMaterial> toMaterials(RequestContext requestContext, UMNativeAD ad) {
    if (ad == null) {
      return null;
    }
    // Capacity 1 because exactly one material is added.
    List<IEmbeddedMaterial> materials = new ArrayList<IEmbeddedMaterial>(1);
    NativeMaterial nativeMaterial = new NativeMaterial(ad);
    materials.add(nativeMaterial);
    return materials;
  }
}
