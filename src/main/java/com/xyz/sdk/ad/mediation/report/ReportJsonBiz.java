/*
 * Extends IReportBiz with a JSON form that ReportBatchTask puts into its content array.
 */
package com.xyz.sdk.ad.mediation.report;

import org.json.JSONObject;

public interface ReportJsonBiz extends IReportBiz {
    JSONObject toJson();
}
