/*
 * Senders read the name, URL and params from an implementation; put takes one key-value pair.
 */
package com.xyz.sdk.ad.mediation.report;

import java.util.Map;

/**
 * One report to send: its name, its URL and its form parameters.
 */
public interface IReportBiz {

    String name();

    String reportUrl();

    Map<String, String> params();

    void put(String key, String value);
}
