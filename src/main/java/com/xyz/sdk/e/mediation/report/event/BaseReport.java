/*
 * Base for event reports: subclasses add string fields to body through addParam, then nest body
 * under an event key in root, which toJson returns along with a report URL looked up once at
 * construction.
 */
package com.xyz.sdk.e.mediation.report.event;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.ad.mediation.report.ReportJsonBiz;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReport implements ReportJsonBiz {
    protected JSONObject root;
    protected JSONObject body;
    protected IStringUtils stringUtils;
    protected String endpointUrl;


    /**
     * Package-private, and it runs before each subclass constructor body, so stringUtils and the
     * URL are already set when subclasses start adding fields.
     */
    BaseReport() {
        root = new JSONObject();
        body = new JSONObject();
        stringUtils = CM.use(IStringUtils.class);
        endpointUrl = CM.use(ILinksProvider.class).sdkActivityReportUrl(CoreShadow.getInstance().getContext());
    }

    public void addParam(String key, String value) throws JSONException {
        value = stringUtils.notNull(value);
        body.put(key, value);
    }

    @Override
    public void put(String key, String value) {

    }

    @Override
    public String reportUrl() {
        return endpointUrl;
    }

    @Override
    public Map<String, String> params() {
        return null;
    }

    @Override
    public JSONObject toJson() {
        return root;
    }
}
