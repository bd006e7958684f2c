/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the ad service: its request id (llsid) and its ads.
 */
public class AdTemplate {

    public long llsid;
    public List<AdInfo> adInfoList = new ArrayList<>();
}
