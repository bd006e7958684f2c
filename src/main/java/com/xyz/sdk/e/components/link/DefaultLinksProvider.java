/*
 * Supplies a fixed, built-in endpoint address for every link the SDK uses; no method reads its
 * Context argument. RemoteLinksProvider creates one in init and calls the matching method whenever
 * its own cached or remotely fetched value for that link fails the HTTP check. These values are
 * therefore the last resort when no usable override exists.
 */
package com.xyz.sdk.e.components.link;

import android.content.Context;

import com.xyz.sdk.e.biz.config.ILinksProvider;

/**
 * Each method returns a constant, so the result is the same on every call and never null; changing
 * one here changes only the default for that link, and a stored override still takes precedence.
 */
public class DefaultLinksProvider implements ILinksProvider {
    @Override
    public String vtaInfoUrl(Context context) {
        return "https://urec-def.adlinks.example/querydata/query/getUserData";
    }

    @Override
    public String locationInfoUrl(Context context) {
        return "https://adctrlpre-def.adlinks.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String newLocationInfoUrl(Context context) {
        return "https://geoapi-inside.adlinks.example/geo-api/city-info/location";
    }

    @Override
    public String extInfoUrl(Context context) {
        return "https://adctrlpre-def.adlinks.example/app-fix/adv/advFix.data";
    }

    @Override
    public String historyLocationInfoUrl(Context context) {
        return "https://advsdkreport-def.adlinks.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String pollingUrl(Context context) {
        // This is the default behind the override that RemoteLinksProvider stores under its
        // cloud-control preference key, not under a key named after polling.
        return "https://opentype-def.adlinks.example/advertisement-cloud-new-api/data/adv.data";
    }

    @Override
    public String hzRequestUrl(Context context) {
        // This is the default for the value that the remote config delivers under the field "dsp".
        return "https://nativesdk-def.adlinks.example/sdknative/appmaterial";
    }

    @Override
    public String sdkCommonReportUrl(Context context) {
        return "https://advsdkreport-def.adlinks.example/apppubliclogs/sdkreport";
    }

    @Override
    public String hbaseLinkUrl(Context context) {
        // This is the default for the value that the remote config delivers under the field
        // "dsptags".
        return "https://userportrait-def.adlinks.example/infonative/hbaselink";
    }

    @Override
    public String appListUrl(Context context) {
        return "https://advapplist-def.adlinks.example/applist/applist.report";
    }

    @Override
    public String externalLogUrl(Context context) {
        return "https://exterlog-inside.adlinks.example/apppubliclogs/exterlog";
    }

    @Override
    public String externalCtrlUrl(Context context) {
        return "https://adctrlext-inside.adlinks.example/external-adv-cloud-api/config/adv.config";
    }

    @Override
    public String installTimeUrl(Context context) {
        return "https://advsdkreport-def.adlinks.example/apppubliclogs/sdkgettime";
    }

    @Override
    public String sdkPollingConfigReportUrl(Context context) {
        return "https://advsdkreport-def.adlinks.example/apppubliclogs/sdkconfig";
    }

    @Override
    public String sdkActiveReportUrl(Context context) {
        return "https://advsdkreport-def.adlinks.example/apppubliclogs/sdkopen";
    }

    @Override
    public String sdkActivityReportUrl(Context context) {
        return "https://advsdkreport-def.adlinks.example/apppubliclogs/sdkbatch";
    }
}
