/*
 * Fetches the user's drink record from the server and reports it through a DrinkRecordCallback.
 * loadDrinkRecord posts the account token only when the user is logged in, then parses the reply
 * as JSON. It calls onSuccess only when code is "0" and the data object maps to a DrinkRecordBean.
 * Every other reply reaches onFailure, with an empty message for content or parse failures and the
 * HTTP layer's message for request failures.
 */
package com.xyz.business.drinkrecord.data;

import android.text.TextUtils;

import com.xyz.business.ApiUrls;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.drinkrecord.bean.DrinkRecordBean;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.lib.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DrinkRecordLoader {

    /**
     * Read when the reply arrives rather than when the request is sent. A callback set after
     * loadDrinkRecord is called still gets the result.
     */
    private DrinkRecordCallback callback;

    public void setCallback(DrinkRecordCallback callback) {
        this.callback = callback;
    }

    public void loadDrinkRecord() {
        if(!CommonParams.isLoggedIn()) {
            // When the user is not logged in, no request is sent and neither callback method
            // fires.
            return ;
        }

        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getAccountToken());

        HttpHelper.postEncodedParams(ApiUrls.DRINK_RECORD, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject dataObject = new JSONObject(result);

                        if("0".equals(dataObject.optString("code"))) {
                            JSONObject dataJson = dataObject.optJSONObject("data");
                            if(dataJson != null) {
                                DrinkRecordBean  drinkRecordBean = JsonUtils.fromJson(dataJson.toString(), DrinkRecordBean.class);
                                if(callback != null && drinkRecordBean != null) {
                                    callback.onSuccess(drinkRecordBean);
                                    // Returning here skips the failure report below. Every other
                                    // branch falls through to it.
                                    return ;
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Malformed JSON or a mapping error is only logged here and then reported
                        // as a failure below.
                        e.printStackTrace();
                    }
                }

                // 失败
                if(callback != null) {
                    // There is no server message for this case, so an empty string is passed.
                    callback.onFailure("");
                }
            }

            @Override
            public void onFailure(String message) {
                if(callback != null) {
                    callback.onFailure(message);
                }
            }
        });

    }

    /**
     * 结果通知
     */
    public interface DrinkRecordCallback {
        /**
         * 成功
         */
        void onSuccess(DrinkRecordBean bean);

        /**
         * 失败
         */
        void onFailure(String failedInfo);
    }
}
