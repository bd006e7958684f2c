/*
 * Fetches guide data for a logged-in user from two POST endpoints and hands the parsed result to
 * the registered callback. Callers set the callbacks first, then call loadDailyMotions or
 * requestGuideInfo. Each request adds the account token under "lt", and both follow the same
 * response rule. A non-empty body with "code" "0" and a "data" object goes to the success method,
 * any other body goes to onError with an empty string, and a transport failure passes its own
 * message. When the user is not logged in, nothing is sent and no callback fires.
 */
package com.xyz.business.main.guide;

import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.main.bean.GuideInfoBean;
import com.xyz.business.main.bean.GuideMotionBean;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideDataRequester {

    /**
     * Read when the response arrives, not when the request starts, so replacing it while a request
     * is in flight sends the result to the new callback.
     */
    private MotionCallback motionCallback;

    private GuideInfoCallback infoCallback;

    public void setMotionCallback(MotionCallback motionCallback) {
        this.motionCallback = motionCallback;
    }

    public void setInfoCallback(GuideInfoCallback infoCallback) {
        this.infoCallback = infoCallback;
    }

    /**
     * Sends only the token; the motions are read from the "daily_physical_activity" array inside
     * "data".
     */
    public void loadDailyMotions() {
        if (!CommonParams.isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getAccountToken());
        HttpHelper.postEncodedParams(ApiUrls.GUIDE_DATA_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        if ("0".equals(json.optString("code"))) {
                            JSONObject dataJson = json.optJSONObject("data");
                            if (dataJson != null) {
                                // getJSONArray throws when the key is missing or is not an array,
                                // and the catch below turns that into onError("").
                                String motions = dataJson.getJSONArray("daily_physical_activity").toString();
                                List<GuideMotionBean> list = JsonUtils.fromJsonList(motions, GuideMotionBean.class);
                                // With no callback set, this return is skipped, and the null check
                                // below also skips the error, so the result is dropped.
                                if (motionCallback != null) {
                                    motionCallback.onMotions(list);
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body, for a code other than "0" (a missing code reads as ""
                // through optString), for a missing "data" object, or after a JSON error.
                if (motionCallback != null) {
                    motionCallback.onError("");
                }
            }

            @Override
            public void onFailure(String error) {
                if (motionCallback != null) {
                    motionCallback.onError(error);
                }
            }
        });
    }

    /**
     * Posts weight and physical alongside the token and parses the whole "data" object as one
     * GuideInfoBean.
     */
    public void requestGuideInfo(String weight, String physical) {
        if (!CommonParams.isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getAccountToken());
        params.put("weight", weight);
        params.put("physical", physical);
        HttpHelper.postEncodedParams(ApiUrls.GUIDE_INFO_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        if ("0".equals(json.optString("code"))) {
                            JSONObject dataJson = json.optJSONObject("data");
                            if (dataJson != null) {
                                GuideInfoBean infoBean = JsonUtils.fromJson(dataJson.toString(), GuideInfoBean.class);
                                if (infoCallback != null) {
                                    infoCallback.onGuideInfo(infoBean);
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (infoCallback != null) {
                    infoCallback.onError("");
                }
            }

            @Override
            public void onFailure(String error) {
                if (infoCallback != null) {
                    infoCallback.onError(error);
                }
            }
        });
    }

    public interface MotionCallback {
        void onMotions(List<GuideMotionBean> motions);
        void onError(String error);
    }

    public interface GuideInfoCallback {
        void onGuideInfo(GuideInfoBean infoBean);
        void onError(String error);
    }
}
