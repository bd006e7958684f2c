/*
 * Builds one flat string map of request parameters. It copies the app-wide map from CommonParams
 * first, then writes eight user and build values read from the registered IFullCustomParams, so
 * those keys replace any same-named key from the app map. The JSON form is rebuilt from that same
 * map on every call.
 */
package com.xyz.sdk.e.components.impl;

import com.xyz.business.app.param.CommonParams;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.components.CM;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * ICommonParams: the app's common parameters (CommonParams: deviceid, apptypeid, appqid, appver,
 * os, osversion, device, network) plus the user and build values of the app's custom parameters
 * (accid, muid, istourist, appsmallver, oaid, aaid, softname, softtype). Null values are sent as "".
 */
public class DefaultCommonParams implements ICommonParams {

    @Override
    public Map<String, String> commonParamMap() {
        // A fresh map on each call, so a caller may change the result without affecting later
        // calls.
        Map<String, String> map = new HashMap<>();
        Map<String, String> app = CommonParams.getAppCommonParamMap();
        if (app != null) {
            for (Map.Entry<String, String> entry : app.entrySet()) {
                put(map, entry.getKey(), entry.getValue());
            }
        }
        IFullCustomParams custom = CM.use(IFullCustomParams.class);
        put(map, "accid", custom.accId());
        put(map, "muid", custom.muid());
        put(map, "istourist", custom.isTourist());
        put(map, "appsmallver", custom.appSmallVer());
        put(map, "oaid", custom.oaid());
        put(map, "aaid", custom.aaid());
        put(map, "softname", custom.softName());
        put(map, "softtype", custom.softType());
        return map;
    }

    @Override
    public JSONObject commonParamJson() {
        return new JSONObject(commonParamMap());
    }

    /**
     * Null keys are dropped, and a null value becomes "", so a missing accid is sent as accid=""
     * rather than left out.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (key != null) {
            map.put(key, value == null ? "" : value);
        }
    }
}
