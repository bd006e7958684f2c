package com.xyz.sdk.ad.biz.common;

import java.util.Map;

/**
 * Encodes report parameters before they are sent (CM component). The encoding is the app's "e_p"
 * one (ParamsCodec): the JSON text in URL-safe Base64 as the single form field "params".
 */
public interface IEncryptFunction {

    /**
     * {"params": URL-safe Base64 of the JSON text}.
     */
    Map<String, String> encryptParams(String json);

    /**
     * {"params": URL-safe Base64 of the map as a JSON object}.
     */
    Map<String, String> encryptParams(Map<String, String> params);
}
