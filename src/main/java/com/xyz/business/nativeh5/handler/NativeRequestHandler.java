/*
 * Turns an H5 call into a POST through HttpHelper and returns the reply through the
 * CompletionHandler.
 */
package com.xyz.business.nativeh5.handler;

import android.text.TextUtils;

import com.xyz.business.app.param.CommonParams;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.nativeh5.dsbridge.CompletionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 替 H5 向 App 服务器发请求：{params: {url, data: {…}}}。按 App 的编码加公共参数与登录凭证 lt 发出，
 * 以服务器的回复（JSON）完成回调；网络失败时走 failCallback。
 */
public class NativeRequestHandler {

    public static void handle(JSONObject object, final CompletionHandler handler) {
        JSONObject params = object.optJSONObject("params");
        // optString returns an empty string for a missing url, and the check below treats that
        // like null.
        String url = params == null ? null : params.optString("url");
        if (TextUtils.isEmpty(url)) {
            handler.faile("url 为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        JSONObject data = params.optJSONObject("data");
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each data value is sent as its string form, so numbers become digits and nested
                // objects become their JSON text.
                map.put(key, data.optString(key));
            }
        }
        // A token the page supplied is kept; the account token is added only when the page gave
        // none and one exists.
        if (!map.containsKey("lt") && CommonParams.getAccountToken() != null) {
            map.put("lt", CommonParams.getAccountToken());
        }
        HttpHelper.postEncodedParams(url, map, new HttpCallback() {
            @Override
            public void onSuccess(String res) {
                try {
                    // A reply that parses as a JSON object goes back as an object. Anything else,
                    // such as plain text or a JSON array, goes back as the raw string.
                    handler.complete(new JSONObject(res));
                } catch (JSONException e) {
                    handler.complete(res);
                }
            }

            @Override
            public void onFailure(String error) {
                handler.faile(error);
            }
        });
    }
}
