/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.core.response.model;

import java.util.List;

/**
 * What one ad says about itself (read by the app's converters, some by reflection).
 */
public class AdInfo {

    public AdBaseInfo adBaseInfo = new AdBaseInfo();
    public AdConversionInfo adConversionInfo = new AdConversionInfo();
    public AdMaterialInfo adMaterialInfo = new AdMaterialInfo();

    public static class AdBaseInfo {
        public long creativeId;
        public String productName;
        public String adDescription;
        public String appName;
        public String appPackageName;
        public String appIconUrl;
        public List<String> appImageUrl;
    }

    public static class AdConversionInfo {
        public String h5Url;
        public String deeplinkUrl;
        public String appDownloadUrl;
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList;

        public static class MaterialFeature {
            public String materialUrl;
        }
    }
}
