/*
 * Static helpers for the mediation's request identifiers and report decisions: random UUID-based
 * ids and tokens, a process-wide batch counter, parsing of a slot's report setting, ad type
 * numbers for reports, and the registry key format the source registrars use.
 */
package com.xyz.sdk.e.utils;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids and keys of the mediation's requests and reports, and the check whether a report is sent.
 */
public final class ReportValidator {
    /**
     * Batch numbers count up from the start time of the process, so they differ between runs.
     */
    private static final AtomicLong BATCH = new AtomicLong(System.currentTimeMillis());

    private ReportValidator() {
    }

    /**
     * A new id for one load request (32 hex characters).
     */
    public static String newRequestId() {
        // A random UUID's text has four hyphens; removing them leaves the 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The next batch number of a slot request, unique in the process.
     */
    public static String nextBatch() {
        // incrementAndGet is atomic, so concurrent callers never get the same number; the first
        // call returns the start time plus 1.
        return String.valueOf(BATCH.incrementAndGet());
    }

    /**
     * A new token that ties one winner notice to the loser notices of the same auction.
     */
    public static String generateToken() {
        // Built the same way as newRequestId, so tokens and request ids share one form.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * True when the report for this platform (position) and ad type must not be sent. The slot's
     * report setting (RequestContext.reportConfig) may be absent or empty (report everything),
     * "0" or "false" (report nothing), or a comma-separated list of what is not reported: platform
     * names, ad types, or "platform:adType" pairs.
     */
    public static boolean shouldSkip(String reportConfig, String position, String adType) {
        if (reportConfig == null) {
            return false;
        }
        // Surrounding spaces are ignored, so " 0 " trims to "0" and turns off every report.
        String text = reportConfig.trim();
        if (text.isEmpty()) {
            return false;
        }
        if ("0".equals(text) || "false".equalsIgnoreCase(text)) {
            return true;
        }
        // Trace: setting "kuaishousdk:splash, feed" with position "kuaishousdk" and type "feed"
        // matches the second entry and returns true; with type "reward_video" nothing matches.
        // Entries are compared case-sensitively, unlike "false".
        for (String entry : text.split(",")) {
            String value = entry.trim();
            // Empty entries from ",," or a trailing comma are skipped.
            if (value.isEmpty()) {
                continue;
            }
            if (value.equals(position) || value.equals(adType)
                    || value.equals(position + ":" + adType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number the reports give an ad type: feed 1, reward_video 2, interstitial 3,
     * interstitial_full_video 4, splash 5, banner 6, draw_video_feed 7; anything else 0.
     */
    public static int toAdType(String adType) {
        if (adType == null) {
            return 0;
        }
        // Trimmed and lower-cased with Locale.ROOT, so " Splash " gives 5 under any device locale.
        switch (adType.trim().toLowerCase(Locale.ROOT)) {
            case "feed":
                return 1;
            case "reward_video":
                return 2;
            case "interstitial":
                return 3;
            case "interstitial_full_video":
                return 4;
            case "splash":
                return 5;
            case "banner":
                return 6;
            case "draw_video_feed":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * The key under which a network's material source is registered and looked up:
     * "platform:adType:style", for example "toutiaosdk:reward_video:reward_video".
     */
    public static String buildKey(String platform, String adType, String style) {
        // Lookups must build the same text as registration; for example, ("kuaishousdk",
        // "reward_video", "reward_video") gives "kuaishousdk:reward_video:reward_video".
        return platform + ":" + adType + ":" + style;
    }
}
