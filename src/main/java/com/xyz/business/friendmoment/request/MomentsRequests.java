/*
 * Fetches one page of the moments feed and hands the parsed list, or a failure, to a
 * MomentsLoadCallback.
 */
package com.xyz.business.friendmoment.request;

import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.friendmoment.bean.MomentsBean;
import com.xyz.business.friendmoment.callback.MomentsLoadCallback;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MomentsRequests {

    /**
     * page is sent as a decimal string, with a fixed page size of 10. The raw Map accepts keys and
     * values of any type.
     */
    public static void requestMoments(int page, MomentsLoadCallback callback) {
        Map map = new HashMap<>();
        map.put("lt", CommonParams.getAccountToken());
        map.put("page", "" + page);
        map.put("size", "" + 10);
        HttpHelper.postEncodedParams(ApiUrls.MOMENTS_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String resultCode = object.optString("code");
                        if ("0".equals(resultCode)) {
                            List<MomentsBean> list = JsonUtils.
                                    fromJsonList(object.optString("data"), MomentsBean.class);
                            if (callback != null) {
                                // Only code "0" reaches onLoaded. The return stops the
                                // fall-through to onFailure below, so exactly one callback method
                                // runs for each successful HTTP reply.
                                callback.onLoaded(list);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached for an empty reply, a non-"0" code or a parse error. It gives the same
                // signal as a transport failure.
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
