/*
 * Initializes the crash-reporting library with a strategy that tags each report with the channel,
 * a built version string, the device id and device model, and enables ANR trace capture; the app
 * id is read from a string resource.
 */
package com.xyz.common.navigation;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;
import com.xyz.business.app.param.ChannelInfo;
import com.xyz.business.app.param.CommonParams;
import com.xyz.waterplant.R;

public class CrashReporter {
    synchronized public static void init(Context context) {
        // Always gives "1.0.0_sj_1", because getVersionSuffix returns a constant and ignores its
        // context.
        String appVersion = "1.0.0" + getVersionSuffix(context) + "_1";

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(ChannelInfo.getChannel(context));
        strategy.setAppVersion(appVersion);
        strategy.setDeviceID(CommonParams.getDeviceId());
        strategy.setDeviceModel(CommonParams.getDevice());
        strategy.setEnableCatchAnrTrace(true);

        String appId = context.getResources().getString(R.string.at);
        CrashReport.initCrashReport(context, appId, false, strategy);
    }

    private static String getVersionSuffix(Context context) {
        return "_sj";
    }
}
