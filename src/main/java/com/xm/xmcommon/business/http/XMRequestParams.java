/*
 * Holds one request's settings, filled through Builder and read by XMHttpRequestManager.
 */
package com.xm.xmcommon.business.http;

import java.util.Map;

/**
 * One HTTP request: URL, method ("get" or "post"), parameters, and how many times to retry a
 * request that could not be sent or answered.
 */
public class XMRequestParams {
    private String url;
    private String method;
    private Map<String, String> paramMap;
    /**
     * Defaults to 0, which means a single attempt.
     */
    private int retryCount;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static class Builder {
        /**
         * The builder writes into this one instance and build returns that same instance, so a
         * setter called after build still changes the built params.
         */
        private final XMRequestParams params = new XMRequestParams();

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setParamMap(Map<String, String> paramMap) {
            // Kept by reference, so changes made to the map before the request is sent still go
            // out.
            params.paramMap = paramMap;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            params.retryCount = retryCount;
            return this;
        }

        public Builder setMethod(String method) {
            params.method = method;
            return this;
        }

        public XMRequestParams build() {
            return params;
        }
    }
}
