/*
 * Builds the readiness event: the constructor stores isready as "1" or "0" from the boolean, the
 * trigger id and the build time in body, nesting it under "isready" in root.
 */
package com.xyz.sdk.e.mediation.report.event;

public class LoadReport extends BaseReport {

    private static final String ON = "1";
    private static final String OFF = "0";


    public LoadReport(boolean isReady, String triggerId) {
        String readyState = isReady ? ON : OFF;
        try {
            this.addParam("isready", readyState);
            this.addParam("triggerid", triggerId);
            this.addParam("dateline", System.currentTimeMillis() + "");
            root.put("isready", body);
        } catch (Exception ignored) {

        }
    }

    @Override
    public String name() {
        return "sdk_load_report";
    }
}
