/*
 * Keeps static state and helpers that every CSJ source uses. init stores a wrapped application
 * context that createVfNative falls back to, so init must run before any load that passes a null
 * context. The size helpers turn request fields into the dp values and counts the SDK slots need.
 * priceOf, deliver and loadError shape what goes back to the mediation layer.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the ad SDK and holds what the CSJ sources share: the loader, the request sizes, the
 * price text and the load error.
 */
public class CSJSdkManager {

    private static final String TAG = "CSJSdkManager";

    /**
     * Whether the SDK may read the wifi service. While false, CSJContextWrapper withholds it from
     * the SDK's one internal caller.
     */
    public static volatile boolean wifiAllowed = false;

    /**
     * init writes this and createVfNative reads it, possibly on other threads, hence volatile. It
     * stays null until init runs, and also when init got a null context.
     */
    private static volatile Context sdkContext;

    private CSJSdkManager() {
    }

    /**
     * Starts the SDK with the app id. The SDK gets the application context wrapped in a
     * CSJContextWrapper; the callback is told on the main thread.
     *
     * @param appName the app name for the SDK ("" for the app's label); the stand-in SDK takes none
     */
    public static void init(Context context, String appId, String appName, TTVfSdk.InitCallback callback) {
        // Prefers the application context, which outlives any activity, and falls back to the
        // given context when that is null. A null context stays null, so the SDK is then started
        // with null.
        Context base = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
        Context wrapped = base == null ? null : new CSJContextWrapper(base);
        sdkContext = wrapped;
        Log.i(TAG, "init appId=" + appId + " appName=" + appName);
        TTVfSdk.init(wrapped, appId, callback);
    }

    /**
     * A loader whose ad views use the given context, or the SDK's context when it is null.
     */
    static TTVfNative createVfNative(Context context) {
        return TTVfSdk.getVfManager().createVfNative(context != null ? context : sdkContext);
    }

    /**
     * The number of ads asked for: the request's count, at least 1.
     */
    static int adCount(RequestContext requestContext) {
        // Zero or negative counts become 1: 0 gives 1, and 3 stays 3.
        return Math.max(1, requestContext.adCount);
    }

    /**
     * The express width in dp: the request's express width, else its slot width (px), else the
     * screen width.
     */
    static float expressWidthDp(RequestContext requestContext) {
        // An express width is already in dp and is returned as is. A slot width is in px and is
        // divided by the density, so 1080 px at density 3 gives 360 dp.
        if (requestContext.expressWidth > 0) {
            return requestContext.expressWidth;
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int widthPx = requestContext.slotWidth > 0 ? requestContext.slotWidth : metrics.widthPixels;
        return widthPx / metrics.density;
    }

    /**
     * The express height in dp: the request's express height, else its slot height (px), else
     * defaultDp.
     */
    static float expressHeightDp(RequestContext requestContext, float defaultDp) {
        if (requestContext.expressHeight > 0) {
            return requestContext.expressHeight;
        }
        if (requestContext.slotHeight > 0) {
            // The slot height is in px and is converted with the screen density, so 600 px at
            // density 2 gives 300 dp.
            return requestContext.slotHeight / Resources.getSystem().getDisplayMetrics().density;
        }
        return defaultDp;
    }

    /**
     * The ad's price ("price" of its media extra info) as text, or null without the info.
     */
    static String priceOf(Map<String, Object> mediaExtraInfo) {
        // String concatenation turns a missing or null price into the text "null", so only a null
        // map yields null.
        return mediaExtraInfo != null ? "" + mediaExtraInfo.get("price") : null;
    }

    /**
     * Hands the materials to the callback, or error -1 "no ad" when there are none.
     */
    static <T> void deliver(LoadCallback<T> callback, List<? extends T> materials) {
        // An empty or null list never reaches onLoaded. Any other list is copied into a new
        // ArrayList typed for the callback.
        if (materials == null || materials.isEmpty()) {
            callback.onError(new LoadMaterialError(-1, "no ad"));
        } else {
            callback.onLoaded(new ArrayList<T>(materials));
        }
    }

    /**
     * A load error that carries the SDK's code and message as a CSJAdError.
     */
    static LoadMaterialError loadError(int code, String message) {
        return new LoadMaterialError(code, message, new CSJAdError(code, message));
    }
}
