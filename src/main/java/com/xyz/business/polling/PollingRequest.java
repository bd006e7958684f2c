/*
 * Posts the logged-in account's token to the polling endpoint. An answer with code "0" and a data
 * object is spread over several stores through apply. The account-specific small_target key is
 * built before the request is sent, so the answer is stored for the account that asked, even if
 * the login changes while the request runs. Parse errors are caught and printed, which leaves the
 * stores untouched.
 */
package com.xyz.business.polling;

import android.ads.AdSdkManager;
import android.ads.splash.SplashLimiter;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.polling.verify.AdVerification;
import com.xyz.sdk.ad.mediation.MediationManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's polling: asks the server what it holds for the logged-in account and keeps each part
 * of the answer where its reader reads it: page_data in {@link PollingDataHolder#data},
 * splash_blocked and reward_verified under {@link AdVerification}'s keys, splash_exposure
 * ({number, cap, interval}) through {@link SplashLimiter#saveExposureData}, and small_target
 * ({"menu": {"a2", "a3", "a4"}}) under the account's "small_target_notify_info" key, which
 * SmallTargetNotifier reads. A part the answer leaves out keeps its stored value. Then the ad SDK,
 * when started, polls its slot configuration.
 */
public class PollingRequest {

    /**
     * Does nothing when logged out. A failed request or an answer other than code "0" (such as a
     * refused token) changes nothing.
     */
    public static void poll() {
        if (!CommonParams.isLoggedIn()) {
            return;
        }

        // The key SmallTargetNotifier.getInfoKey() builds for the account that asked.
        final String targetKey = CommonParams.getAccountId() + "small_target_notify_info";
        Map<String, String> params = new HashMap<>();
        // The token goes under the parameter name lt.
        params.put("lt", CommonParams.getAccountToken());
        HttpHelper.postEncodedParams(ApiUrls.POLLING_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject json = new JSONObject(res);
                    JSONObject data = json.optJSONObject("data");
                    // Both conditions are needed: a code of "0" without a data object, or a data
                    // object with any other code, applies nothing.
                    if ("0".equals(json.optString("code")) && data != null) {
                        apply(data, targetKey);
                    }
                } catch (Exception e) {
                    // If apply throws partway, the stores it already wrote keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private static void apply(JSONObject data, String targetKey) {
        // has() is used rather than a null check on opt(), so an explicit JSON null for page_data
        // is stored as JSONObject.NULL, while a missing key keeps the previous value.
        if (data.has("page_data")) {
            PollingDataHolder.data = data.opt("page_data");
        }
        if (data.has("splash_blocked")) {
            // optBoolean also accepts the strings "true" and "false"; any other value stores
            // false.
            PrefsStore.putBoolean(AdVerification.KEY_SPLASH_BLOCKED, data.optBoolean("splash_blocked"));
        }
        if (data.has("reward_verified")) {
            PrefsStore.putBoolean(AdVerification.KEY_REWARD_VERIFIED, data.optBoolean("reward_verified"));
        }
        // Does nothing with null, when the answer has no limits.
        SplashLimiter.saveExposureData(data.optJSONObject("splash_exposure"));
        JSONObject targets = data.optJSONObject("small_target");
        // Only an object is stored; a missing key or a value that is not an object leaves the
        // previous string under targetKey.
        if (targets != null) {
            PrefsStore.putString(targetKey, targets.toString());
        }

        // Runs after every applied answer, even one that has none of the keys above.
        if (AdSdkManager.isInitialized()) {
            MediationManager.getInstance().pollingAdvConfig();
        }
    }
}
