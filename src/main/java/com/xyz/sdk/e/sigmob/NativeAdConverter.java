package com.xyz.sdk.e.sigmob;

import com.sigmob.windad.natives.NativeADData;
import com.xyz.sdk.mintegral.MaterialInfo;

public class NativeAdConverter {
    public static MaterialInfo toMaterial(NativeADData data) {
        MaterialInfo info = new MaterialInfo();
        info.setIconUrl(data.getIconUrl());
        info.setTitle(data.getTitle());
        info.setDesc(data.getDesc());
        // Pattern type 4 maps to material type 2; every other pattern type maps to 1.
        info.setImageMode(data.getAdPatternType() == 4 ? 2 : 1);
        return info;
    }
}
