/*
 * Accessors give the show, click and play reports what they need from one material: its
 * RequestContext, creative fields such as title, images, icon and video, and the advertised app's
 * package, name and download link. They also tell whether the material came from a queue and
 * whether its video completed. Besides these getters, increaseClickCount and getClickCount let the
 * reports count clicks on the material.
 */
package com.xyz.sdk.e.mediation.api;

import com.xyz.sdk.e.mediation.source.Image;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.VideoReportInfo;

import java.util.List;
import java.util.Map;

/**
 * What the show, click and play reports read from a material.
 */
public interface IReportSpec {

    RequestContext getRequestContext();

    String getUrl();

    String getTitle();

    String getDesc();

    String getAdvId();

    int getImageMode();

    List<Image> getImageList();

    String getIconUrl();

    String getVideoUrl();

    String getEndCardUrl();

    String getPackageName();

    String getAppName();

    String getDownloadUrl();

    boolean isFromQueue();

    /**
     * Page extras ("pagenum", "idx", "dialogstyle"), or null.
     */
    Map<String, String> getExtraParameters();

    VideoReportInfo getVideoReportInfo();

    void increaseClickCount();

    int getClickCount();

    boolean isVideoCompleted();
}
