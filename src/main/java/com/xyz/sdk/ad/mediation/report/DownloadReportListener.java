/*
 * Reports an ad's download lifecycle to the SDK's common report endpoint as numbered events. A
 * handling callback first sets its once-only flag, then needs a non-null material and request
 * context and a ReportValidator pass before reportEvent builds a DownloadReportBiz and enqueues it
 * on the shared task queue. Only the active, finished and installed callbacks send anything; idle,
 * failed and paused do nothing.
 */
package com.xyz.sdk.ad.mediation.report;

import com.xyz.sdk.e.CoreShadow;
import com.xyz.sdk.e.biz.config.ILinksProvider;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.IReportSpec;
import com.xyz.sdk.e.mediation.source.IInnerMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.thread.ITaskQueue;
import com.xyz.sdk.e.utils.ReportValidator;

import org.json.JSONObject;

public class DownloadReportListener implements DownloadListener {

    /**
     * Event codes passed as the event type of DownloadReportBiz; the callbacks below send 1001,
     * 1002 and 1004.
     */
    private static final int DOWNLOAD_ACTIVE_EVENT = 1001;
    private static final int DOWNLOAD_FINISHED_EVENT = 1002;
    private static final int DOWNLOAD_FAILED_EVENT = 1003;
    private static final int INSTALLED_EVENT = 1004;
    private static final int PAUSED_EVENT = 1005;
    /**
     * Per-instance flags that limit the active, finished and installed events to one report each
     * for the life of this listener.
     */
    private boolean isActiveEventUploaded = false, isFinishEventUploaded = false, isInstallEventUploaded = false;
    private IInnerMaterial material;
    /**
     * Resolved from the component registry once, when the listener is constructed.
     */
    private ITaskQueue taskQueue = CM.use(ITaskQueue.class);

    public DownloadReportListener(IInnerMaterial material) {
        this.material = material;
    }

    @Override
    public void onIdle() {


    }

    /**
     * Packs the package name into an extras JSON string, copies identifying fields from the
     * context and material, and queues the report; any exception, including a JSONException from
     * put, is printed and the event is dropped.
     */
    private void reportEvent(int eventType, IInnerMaterial material, RequestContext requestContext) {
        try {
            JSONObject extrasJson = new JSONObject();
            extrasJson.put("packageName", material.getPackageName());
            ILinksProvider linksProvider = CM.use(ILinksProvider.class);
            String batch = requestContext.batch;
            String appId = requestContext.appId;
            String requestId = requestContext.requestId;
            String slotId = requestContext.slotId;
            String advId = material.getAdvId();
            String platform = requestContext.platform;
            String ecpmLevel = requestContext.ecpmLevel;
            int bidPrice = requestContext.biddingprice;
            // The second argument is fixed at 1 and the literal four-character string "null" fills
            // one slot; the URL comes from ILinksProvider for the current app context.
            DownloadReportBiz report = new DownloadReportBiz(
                    linksProvider.sdkCommonReportUrl(CoreShadow.getInstance().getContext()), 1, eventType, extrasJson.toString(), batch, appId, requestId, slotId, advId, platform, "null", ecpmLevel, bidPrice);
            CommonReportTask reportTask = new CommonReportTask(report);
            // The queue runs the upload later, so this method returns before the report is sent.
            taskQueue.enqueue(reportTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadActive(int process) {
        // The flag is set before the null and validation checks, so an event skipped here is never
        // retried on a later onDownloadActive call, and repeated progress callbacks report once.
        if (!isActiveEventUploaded) {
            isActiveEventUploaded = true;
        } else {
            return;
        }

        IReportSpec spec = material;
        if(spec==null)return;
        RequestContext requestContext = spec.getRequestContext();
        if(requestContext==null)return;
        if (ReportValidator.shouldSkip(requestContext.reportConfig, requestContext.platform, requestContext.adType))return;
        reportEvent(DOWNLOAD_ACTIVE_EVENT, material, requestContext);
    }

    @Override
    public void onDownloadFinished() {
        if (!isFinishEventUploaded) {
            isFinishEventUploaded = true;
        } else {
            return;
        }
        IReportSpec spec = material;
        if(spec==null)return;
        RequestContext requestContext = spec.getRequestContext();
        if(requestContext==null)return;
        if (ReportValidator.shouldSkip(requestContext.reportConfig, requestContext.platform, requestContext.adType))return;
        // Only the finished event is sent; the failed event (1003) belongs to a failed download.
        reportEvent(DOWNLOAD_FINISHED_EVENT, material, requestContext);
    }

    @Override
    public void onDownloadFailed(int erroType) {

    }

    @Override
    public void onDownloadPaused(int process) {

    }

    @Override
    public void onInstalled() {
        // Same once-only pattern, so a second install callback on this listener sends nothing.
        if (!isInstallEventUploaded) {
            isInstallEventUploaded = true;
        } else {
            return;
        }
        IReportSpec spec = material;
        if(spec==null)return;
        RequestContext requestContext = spec.getRequestContext();
        if(requestContext==null)return;
        if (ReportValidator.shouldSkip(requestContext.reportConfig, requestContext.platform, requestContext.adType))return;
        reportEvent(INSTALLED_EVENT, material, requestContext);
    }
}
