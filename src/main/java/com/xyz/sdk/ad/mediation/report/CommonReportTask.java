/*
 * Sends one IReportBiz report as a POST request, run as a task on a queue. run merges the common
 * parameters with the report's own and encrypts them when an IEncryptFunction is registered. It
 * then enqueues a StringRequest on the shared RequestQueue. The task name comes from the report,
 * and the response is never examined.
 */
package com.xyz.sdk.ad.mediation.report;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.ad.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.e.network.request.StringRequest;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonReportTask implements ITask {
    private ITaskQueue mTaskQueue;
    private IEncryptFunction encryptFunction;
    private IReportBiz biz;
    private ICommonParams commonParams;

    public CommonReportTask(IReportBiz biz) {
        mTaskQueue = CM.use(ITaskQueue.class);
        this.encryptFunction = CM.use(IEncryptFunction.class);
        this.commonParams = CM.use(ICommonParams.class);
        this.biz = biz;
    }

    @Override
    public String name() {
        return biz.name();
    }

    @Override
    public Priority priority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        String url = biz.reportUrl();
        // A report whose URL fails the HTTP check is dropped silently, and no request is made.
        if (!CM.use(IStringUtils.class).isHttpUrl(url)) {
            return;
        }

        // Any exception while building or enqueuing the request is swallowed, so the report is
        // lost with no retry.
        try {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.putAll(commonParams.commonParamMap());
            // These are added after the common map, so a report key equal to a common key
            // overrides the common value.
            paramMap.putAll(biz.params());
            final Map<String, String> finalMap;
            // Without a registered encryption function, the merged map is sent unencrypted as is.
            if (encryptFunction != null) {
                finalMap = encryptFunction.encryptParams(paramMap);
            } else {
                finalMap = paramMap;
            }

            // method 1 = POST
            StringRequest stringRequest = new StringRequest(1, url, new Response.Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                }

                @Override
                public void onErrorResponse(Response<String> response) {
                }
            }) {
                // Supplies the request's parameters from the map built above, which is captured as
                // final for this anonymous subclass.
                @Override
                protected Map<String, String> getParams() {
                    return finalMap;
                }
            };

            RequestQueue requestQueue = RequestQueue.getInstance(CoreShadow.getInstance().getContext());

            requestQueue.enqueue(stringRequest);
        } catch (Exception ignored) {
        }
    }
}
