/*
 * Fetches feed ads from the ad SDK for one slot and reports them to the mediation callback as
 * embedded materials. load first requires a live top activity, then builds a request from the slot
 * id and hands the SDK a listener. On success the listener converts the adverts through
 * convertAdverts and calls onLoaded; on failure it turns the exception into a LoadMaterialError
 * with code -1. Each advert is wrapped in a FeedMaterial, whose constructor reads the advert's
 * fields by reflection.
 */
package com.xyz.sdk.e.pdd;

import android.app.Activity;
import android.content.Context;

import com.xunmeng.amiibo.AdvertParam;
import com.xunmeng.amiibo.feedsAD.customized.FeedsCustomizedADHelper;
import com.xunmeng.amiibo.feedsAD.customized.FeedsCustomizedADListener;
import com.xunmeng.amiibo.feedsAD.customized.FeedsCustomizedAdvert;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedLoader implements MaterialSource<IEmbeddedMaterial> {

    private IStringUtils stringUtils = CM.use(IStringUtils.class);

    @Override
    public void load(Context context, final RequestContext requestContext, final LoadCallback<IEmbeddedMaterial> callback) {

        IActivityLifecycleObservable observable = CM.use(IActivityLifecycleObservable.class);
        Activity activityContext = observable.topActivity();
        // A null or dead top activity ends the load with error -1 before any SDK request is made.
        if (activityContext == null || !CM.use(IUtils.class).isActivityAlive(activityContext)) {
            if (callback != null) {
                callback.onError(new LoadMaterialError(-1, "activity not alive"));
            }
            return;
        }

        // 1080 and 300 sit in the positions that SplashLoader fills with the measured width and
        // height; the last argument is 2 here and 1 there.
        AdvertParam advertParam = new AdvertParam(requestContext.slotId, 1080, 300, 2);
        FeedsCustomizedADListener feedAdListener = new FeedsCustomizedADListener() {

            @Override
            public void onADLoadSuccess(List<FeedsCustomizedAdvert> list) {

                // convertAdverts gives null for a null or empty list, so onLoaded may receive
                // null.
                List<IEmbeddedMaterial> loadedList = convertAdverts(requestContext, list);
                callback.onLoaded(loadedList);
            }

            @Override
            public void onADLoadFailure(Exception e) {

                // The exception message becomes the error text and can be null.
                LoadMaterialError error = new LoadMaterialError(-1, e.getMessage());
                callback.onError(error);
            }

            @Override
            public void onLandViewDismissed() {
            }
        };

        // load has no further steps; the outcome reaches the callback only through feedAdListener.
        FeedsCustomizedADHelper.fetchFeedsAd(advertParam, feedAdListener);
    }


    /**
     * Returns null rather than an empty list for null or empty input; otherwise keeps the input
     * order and skips materials whose type is -1. FeedMaterial.getMaterialType returns 4, so every
     * advert is kept, e.g. three adverts give a list of three.
     */
    private List<IEmbeddedMaterial> convertAdverts(final RequestContext requestContext, List<FeedsCustomizedAdvert> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<IEmbeddedMaterial> result = new ArrayList<>(list.size());
        for (FeedsCustomizedAdvert advert : list) {
            IEmbeddedMaterial material = new FeedMaterial(advert);
            if (material.getMaterialType() != -1) {
                result.add(material);
            }
        }
        return result;
    }
}
