package com.xyz.sdk.e.biz.params;

import org.json.JSONObject;

import java.util.Map;

/**
 * The common parameters sent with every SDK server call (CM component).
 */
public interface ICommonParams {

    /**
     * A new, mutable map on every call; callers add their own keys.
     */
    Map<String, String> commonParamMap();

    /**
     * The same values as a JSON object.
     */
    JSONObject commonParamJson();
}
