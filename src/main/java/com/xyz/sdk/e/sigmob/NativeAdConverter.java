/*
 * Copies a native ad's icon URL, title and description into a MaterialDetail. Pattern type 4 maps
 * to image mode 2, and any other type maps to 1.
 */
package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.natives.NativeADData;
import com.xyz.sdk.e.mediation.cache.MaterialDetail;

public class NativeAdConverter {
    public static MaterialDetail toMaterial(NativeADData data) {
        MaterialDetail info = new MaterialDetail();
        info.setIconUrl(data.getIconUrl());
        info.setTitle(data.getTitle());
        info.setDesc(data.getDesc());
        info.setImageMode(data.getAdPatternType() == 4 ? 2 : 1);
        return info;
    }
}
