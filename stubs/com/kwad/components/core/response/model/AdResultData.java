/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.components.core.response.model;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers behind a splash ad.
 */
public class AdResultData {

    private final List<AdTemplate> adTemplateList = new ArrayList<>();

    public AdResultData(AdTemplate template) {
        adTemplateList.add(template);
    }

    public List<AdTemplate> getAdTemplateList() {
        return adTemplateList;
    }
}
