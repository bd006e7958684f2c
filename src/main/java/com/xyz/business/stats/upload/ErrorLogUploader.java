/*
 * Sends a fire-and-forget report of a page's request error. The three values are posted
 * form-encoded to the error log endpoint. Both success and failure are ignored, so this code never
 * retries a lost report or shows it to the user.
 */
package com.xyz.business.stats.upload;

import com.xyz.business.ApiUrls;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报 H5 的接口错误：类型 socketype、出错的接口地址 url、错误信息 errormsg
 */
public class ErrorLogUploader {

    public static void upload(String socketype, String url, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("socketype", socketype);
        params.put("url", url);
        params.put("errormsg", msg);
        HttpHelper.postEncodedParams(ApiUrls.ERROR_LOG_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
