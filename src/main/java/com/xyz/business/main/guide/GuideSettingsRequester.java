/*
 * Sends three account-scoped POST requests and reports each through its own listener: guide
 * targets computed from physical and weight, the settings data, and an upload of a cup's capacity.
 * Each call returns early without any callback when the user is not logged in, and adds the token
 * under "lt". A non-empty body with "code" "0" counts as success; any other body yields
 * onError("") and a transport failure forwards its message. The parse blocks catch every
 * Exception, so a runtime exception thrown while mapping JSON also ends in onError("") instead of
 * escaping. The cup upload also broadcasts the returned value through EventDispatcher.
 */
package com.xyz.business.main.guide;

import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.main.bean.GuideInfoBean;
import com.xyz.business.main.bean.SetInfoBean;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GuideSettingsRequester {

    /**
     * All three listener fields are read when the response arrives, so they can be set or replaced
     * after a request is sent.
     */
    private GuideInfoListener guideInfoListener;

    private SetInfoCallback setInfoCallback;

    private CupCallback cupCallback;

    public void setGuideInfoListener(GuideInfoListener listener) {
        this.guideInfoListener = listener;
    }

    public void setSetInfoCallback(SetInfoCallback callback) {
        this.setInfoCallback = callback;
    }

    public void setCupCallback(CupCallback callback) {
        this.cupCallback = callback;
    }

    /**
     * Takes physical before weight, the reverse of GuideDataRequester.requestGuideInfo, though
     * both send the same three keys to the same URL.
     */
    public void requestGuideInfo(String physical, String weight) {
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
                                if (guideInfoListener != null) {
                                    guideInfoListener.onGuideInfo(infoBean);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (guideInfoListener != null) {
                    guideInfoListener.onError("");
                }
            }

            @Override
            public void onFailure(String error) {
                if (guideInfoListener != null) {
                    guideInfoListener.onError(error);
                }
            }
        });
    }

    /**
     * Uses the same GUIDE_DATA_URL and token-only body as GuideDataRequester.loadDailyMotions. It
     * maps the whole "data" object onto SetInfoBean instead of reading the activity array.
     */
    public void requestSetInfo() {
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
                                SetInfoBean infoBean = JsonUtils.fromJson(dataJson.toString(), SetInfoBean.class);
                                if (setInfoCallback != null) {
                                    setInfoCallback.onSetInfo(infoBean);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (setInfoCallback != null) {
                    setInfoCallback.onError("");
                }
            }

            @Override
            public void onFailure(String error) {
                if (setInfoCallback != null) {
                    setInfoCallback.onError(error);
                }
            }
        });
    }

    /**
     * cup_id and capacity are sent as given with no check, so an empty or non-numeric capacity
     * reaches the server unchanged.
     */
    public void uploadCupCapacity(String cupId, String capacityMl) {
        if (!CommonParams.isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getAccountToken());
        params.put("cup_id", cupId);
        params.put("capacity", capacityMl);

        HttpHelper.postEncodedParams(ApiUrls.CUP_CAPACITY_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        // Success here needs no "data" object. optString returns "" when it is
                        // absent, and that empty value is still posted.
                        if ("0".equals(json.optString("code"))) {
                            String receivedCap = json.optString("data");
                            // The event is posted before the callback and whether or not a
                            // callback is set, so other subscribers receive the returned value
                            // even when cupCallback is null.
                            EventDispatcher.getInstance().postEvent(14, receivedCap);
                            if (cupCallback != null) {
                                cupCallback.onSuccess();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for an empty body, a code other than "0" or a parse exception; a null
                // cupCallback drops it silently.
                if (cupCallback != null) {
                    cupCallback.onError("");
                }
            }

            @Override
            public void onFailure(String error) {
                if (cupCallback != null) {
                    cupCallback.onError(error);
                }
            }
        });
    }

    public interface GuideInfoListener {
        void onGuideInfo(GuideInfoBean infoBean);
        void onError(String error);
    }

    public interface SetInfoCallback {
        void onSetInfo(SetInfoBean infoBean);
        void onError(String error);
    }

    /**
     * onSuccess carries no value; the string the server returned travels only through the event
     * posted above.
     */
    public interface CupCallback {
        void onSuccess();
        void onError(String error);
    }
}
