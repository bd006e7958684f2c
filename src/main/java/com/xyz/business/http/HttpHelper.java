/*
 * Sends HTTP requests through XMHttpRequestManager. It adds common app params, encodes the params
 * according to the request's encode key, and decodes the response according to the response encode
 * key. The two post helpers preset the same key ("e_p" or "e_j") for both directions. execute does
 * all the work and can also take a request built directly. A null callback is allowed, and the
 * result is then dropped.
 */
package com.xyz.business.http;

import com.xm.xmcommon.business.http.XMHttpRequestManager;
import com.xm.xmcommon.business.http.XMRequestCallback;
import com.xm.xmcommon.business.http.XMRequestParams;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.codec.MapCodec;
import com.xyz.business.codec.ParamsCodec;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

    public static void postEncodedParams(String url, Map<String, String> params, HttpCallback callback) {
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(url)
                .setParams(params)
                .post()
                .setRequestEncode("e_p")
                .setResponseEncode("e_p")
                .build();
        execute(request, callback);
    }

    public static void postEncodedJson(String url, Map<String, String> params, HttpCallback callback) {
        HttpRequest request = new HttpRequest.Builder()
                .setUrl(url)
                .setParams(params)
                .post()
                .setRequestEncode("e_j")
                .setResponseEncode("e_j")
                .build();
        execute(request, callback);
    }

    public static void execute(final HttpRequest request, final HttpCallback callback){
        // The request's own map is changed in place. Common params are added to it, and for "e_p"
        // it is cleared and refilled, so callers should not reuse that map afterwards.
        Map<String, String> params = request.getParams();
        if (params == null){
            params = new HashMap<>();
        }

        if (request.isNeedCommonParams()){
            // putAll overwrites, so a common param replaces any caller param that has the same
            // key.
            params.putAll(CommonParams.getAppCommonParamMap());
        }

        // Anything other than exactly "GET", including null, is sent as a post.
        final String methodStr = "GET".equals(request.getMethod()) ? "get" : "post";

        // With "e_p" the whole map, common params included, becomes one encoded string under the
        // single key "params". With "e_j" the map is replaced by whatever MapCodec returns. Any
        // other value sends the params unencoded.
        if ("e_p".equals(request.getRequestEncode())){
            String paramStr = ParamsCodec.encode(params);
            params.clear();
            params.put("params", paramStr);
        } else if ("e_j".equals(request.getRequestEncode())){
            params = MapCodec.encode(params);
        }

        XMRequestParams xmRequestParams = new XMRequestParams.Builder()
                .setUrl(request.getUrl())
                .setParamMap(params)
                .setRetryCount(request.getRetryCount())
                .setMethod(methodStr)
                .build();

        XMHttpRequestManager.request(xmRequestParams, new XMRequestCallback() {
            @Override
            public void onSuccess(String res) {
                if (callback != null){
                    // Decoding follows the response encode key, which does not depend on how the
                    // request was encoded.
                    if ("e_p".equals(request.getResponseEncode())){
                        res = ParamsCodec.decode(res);
                    } else if ("e_j".equals(request.getResponseEncode())){
                        res = MapCodec.decode(res);
                    }
                    callback.onSuccess(res);
                }
            }

            @Override
            public void onFailure(String error) {
                // Error strings are passed on without decoding.
                if (callback != null){
                    callback.onFailure(error);
                }
            }
        });
    }
}
