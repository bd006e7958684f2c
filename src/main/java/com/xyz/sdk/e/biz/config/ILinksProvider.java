/*
 * Every method takes a Context and returns one endpoint as a String. CoreInitializer registers its
 * implementation only after calling its init with the application context, so anything that
 * fetches it from CM gets an initialized provider.
 */
package com.xyz.sdk.e.biz.config;

import android.content.Context;

/**
 * The SDK's server endpoints (CM component: RemoteLinksProvider, falling back to
 * DefaultLinksProvider).
 */
public interface ILinksProvider {

    String vtaInfoUrl(Context context);

    String locationInfoUrl(Context context);

    String newLocationInfoUrl(Context context);

    String extInfoUrl(Context context);

    String historyLocationInfoUrl(Context context);

    /**
     * The slot configuration (polling) endpoint.
     */
    String pollingUrl(Context context);

    String hzRequestUrl(Context context);

    /**
     * Where form reports (download reports) go.
     */
    String sdkCommonReportUrl(Context context);

    String hbaseLinkUrl(Context context);

    String appListUrl(Context context);

    String externalLogUrl(Context context);

    String externalCtrlUrl(Context context);

    String installTimeUrl(Context context);

    String sdkPollingConfigReportUrl(Context context);

    String sdkActiveReportUrl(Context context);

    /**
     * Where the batched JSON event reports go.
     */
    String sdkActivityReportUrl(Context context);
}
