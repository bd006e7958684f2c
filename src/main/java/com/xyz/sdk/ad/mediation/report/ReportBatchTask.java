/*
 * Sends one or more ReportJsonBiz reports in a single encrypted POST, run as a task on a queue.
 * run wraps the common parameter JSON and each report's toJson output into one JSON object. It
 * hands that object's string to IEncryptFunction to get the request parameters. It then enqueues a
 * ParamsRequest with a gzip Content-Encoding header on the shared RequestQueue. The first report
 * supplies both the task name and the target URL.
 */
package com.xyz.sdk.ad.mediation.report;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.ad.biz.common.IEncryptFunction;
import com.xyz.sdk.e.biz.params.ICommonParams;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.network.core.RequestQueue;
import com.xyz.sdk.e.network.core.Response;
import com.xyz.sdk.ad.network.request.ParamsRequest;
import com.xyz.sdk.e.thread.ITask;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.thread.Priority;
import com.xyz.sdk.e.utils.IStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBatchTask implements ITask {
    private List<ReportJsonBiz> reports;
    private ITaskQueue taskQueue;
    private IEncryptFunction encryptFunction;
    private boolean enabled;
    private ICommonParams commonParams;

    public ReportBatchTask(ReportJsonBiz report) {
        this.enabled = true;
        this.taskQueue = CM.use(ITaskQueue.class);
        this.encryptFunction = CM.use(IEncryptFunction.class);
        this.commonParams = CM.use(ICommonParams.class);
        // A single report is wrapped in a one-element list, so run treats both constructors alike.
        this.reports = new ArrayList<>(1);
        reports.add(report);
    }

    @Override
    public String name() {
        if (reports == null || reports.isEmpty()) return "";
        return reports.get(0).name();
    }

    @Override
    public Priority priority() {
        return Priority.NORMAL;
    }

    public ReportBatchTask(List<ReportJsonBiz> reports) {
        this.enabled = true;
        this.taskQueue = CM.use(ITaskQueue.class);
        this.encryptFunction = CM.use(IEncryptFunction.class);
        this.commonParams = CM.use(ICommonParams.class);
        // The caller's list is stored as given, so changes made to it before run executes are sent
        // too.
        this.reports = reports;
    }

    @Override
    public void run() {
        if (reports == null || reports.isEmpty()) return;
        // Only the first report's URL is checked, and it is used for the whole batch.
        String url = reports.get(0).reportUrl();
        if (!CM.use(IStringUtils.class).isHttpUrl(url)) {
            return;
        }

        try {
            JSONObject jsonParams = new JSONObject();
            // The payload is shaped as {"param": common params JSON as a string, "content": [each
            // report's toJson]}, so the common fields are nested as text, not as an object.
            jsonParams.put("param", commonParams.commonParamJson().toString());
            JSONArray array = new JSONArray();
            for (ReportJsonBiz reportJsonBiz : reports) {
                array.put(reportJsonBiz.toJson());
            }
            jsonParams.put("content", array);
            final Map<String, String> finalMap;
            // Unlike CommonReportTask, there is no plain fallback here: with no encryption
            // function the batch is dropped.
            if (encryptFunction != null) {
                finalMap = encryptFunction.encryptParams(jsonParams.toString());
            } else {
                return;
            }

            // method 1 = POST
            ParamsRequest stringRequest = new ParamsRequest(1, url, finalMap, new Response.Callback<String>() {
                @Override
                public void onResponse(Response<String> response) {
                }

                @Override
                public void onErrorResponse(Response<String> response) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // This override returns a fresh map holding only Content-Encoding: gzip.
                    Map<String, String> header = new HashMap<>();
                    header.put("Content-Encoding", "gzip");
                    return header;
                }
            };

            RequestQueue requestQueue = RequestQueue.getInstance(CoreShadow.getInstance().getContext());

            requestQueue.enqueue(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
