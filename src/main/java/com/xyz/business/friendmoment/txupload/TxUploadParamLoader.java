/*
 * Supplies COS upload params. It reuses the held copy while the current time lies strictly inside
 * its start and expiry window, and otherwise posts to ApiUrls.COS_UPLOAD_PARAM. A response with
 * code 200 is stored in PrefsStore under the same account-keyed entry TxImageUploader reads at
 * startup, and is also parsed into the held params. Any other code reports the response's msg.
 */
package com.xyz.business.friendmoment.txupload;

import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TxUploadParamLoader {

    /**
     * Replaced with the parsed data after each response with code 200; dropped once outside its
     * time window, so expired params are never handed on.
     */
    private TxUploadParamBean params;

    public TxUploadParamLoader(TxUploadParamBean params) {
        this.params = params;
    }

    public void fetchParams(final TxImageUploader.ParamCallback callback) {
        // Checked on every call, so params that were valid when stored are requested again once
        // they fall outside the window.
        if (params != null && !isOutsideWindow(params.getStartTime(), params.getExpiredTime())) {
            if (callback != null) {
                callback.onParams(params);
            }
            return;
        }
        //无效或者过期，需要请求接口
        params = null;
        // The request body is an empty map.
        Map<String, String> requestMap = new HashMap<>();
        String requestUrl = ApiUrls.COS_UPLOAD_PARAM;
        HttpHelper.postEncodedJson(requestUrl, requestMap, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject sourceObj = null;
                String failureMsg = null;
                try {
                    sourceObj = new JSONObject(response);
                    String code = sourceObj.optString("code");
                    if (TextUtils.equals("200", code)) {
                        String dataString = sourceObj.optString("data");
                        PrefsStore.putString("key_cdn_param_data" + CommonParams.getAccountId(), dataString);
                        params = JsonUtils.fromJson(dataString, TxUploadParamBean.class);
                    } else {
                        failureMsg = sourceObj.optString("msg");
                    }
                } catch (Exception e) {
                    // A parse failure is only logged: params stays null, and the callback gets
                    // onError with a null message because failureMsg was never set.
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (params == null) {
                        callback.onError(failureMsg);
                    } else {
                        callback.onParams(params);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    /**
     * 检测当前时间是否处于有效范围内
     *
     * @param starTime
     * @param expiredTime
     * @return
     */
    private boolean isOutsideWindow(long starTime, long expiredTime) {
        // Times are compared in seconds, so startTime and expiredTime must be epoch seconds. Both
        // ends count as outside: with start 1000 and expiry 2000, a current time of 1000 or 2000
        // triggers a new request, while 1500 reuses the params.
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime <= starTime || currentTime >= expiredTime;
    }
}
