/*
 * A request description made of url, method, retry count, params, request and response encode
 * keys, and a common-params flag. It can be built only through the nested Builder. The Builder
 * collects values in its own fields and, on build, copies them into the single HttpRequest it
 * created in its constructor. An empty method defaults to POST, and the common-params flag
 * defaults to true. HttpHelper.execute reads these getters to prepare and send the call.
 */
package com.xyz.business.http;

import android.text.TextUtils;

import java.util.Map;

public class HttpRequest {

    private String url;
    private String method;
    private int retryCount;
    private Map<String, String> params;
    private String requestEncode;
    private String responseEncode;
    /**
     * When true, HttpHelper merges the app's common params into the request params.
     */
    private boolean needCommonParams = true;

    private HttpRequest() {
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getRequestEncode() {
        return requestEncode;
    }

    public String getResponseEncode() {
        return responseEncode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isNeedCommonParams() {
        return needCommonParams;
    }

    public static class Builder {
        private String url;
        private String method;
        private int retryCount;
        private Map<String, String> params;
        private String requestEncode;
        private String responseEncode;
        private boolean needCommonParams = true;
        /**
         * One instance per Builder. Every build call returns this same object, so calling setters
         * and build again changes a request that was already handed out.
         */
        private final HttpRequest request;

        public Builder() {
            request = new HttpRequest();
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setRequestEncode(String requestEncode) {
            this.requestEncode = requestEncode;
            return this;
        }

        public Builder setResponseEncode(String responseEncode) {
            this.responseEncode = responseEncode;
            return this;
        }

        /**
         * The map is stored by reference, and HttpHelper.execute later changes it in place.
         */
        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setNeedCommonParams(boolean needCommonParams) {
            this.needCommonParams = needCommonParams;
            return this;
        }

        /**
         * post, get and setMethod all write the same field, so whichever is called last wins.
         */
        public Builder post(){
            this.method = "POST";
            return this;
        }

        public Builder get(){
            this.method = "GET";
            return this;
        }

        public HttpRequest build(){
            // Both null and "" become "POST".
            if (TextUtils.isEmpty(method)){
                method = "POST";
            }
            request.url = url;
            request.method = method;
            request.retryCount = retryCount;
            request.requestEncode = requestEncode;
            request.responseEncode = responseEncode;
            request.params = params;
            request.needCommonParams = needCommonParams;
            return request;
        }
    }
}
