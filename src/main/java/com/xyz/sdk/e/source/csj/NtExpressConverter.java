/*
 * Builds an AdMaterial from an express object. Image mode 5 or 15 maps to 2 and any other mode
 * maps to 1; for example, mode 3 gives 1. Field c then supplies the content object for the shared
 * reflection fill. Errors are printed, and the partly filled material is still returned.
 */
package com.xyz.sdk.e.source.csj;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

public class NtExpressConverter extends CSJFieldReader {

    public static AdMaterial convert(TTNtExpressObject tt) {
        CSJAdMaterial material = new CSJAdMaterial();
        try {
            int imageMode = tt.getImageMode();
            material.setImageMode(imageMode != 15 && imageMode != 5 ? 1 : 2);
            if (contentField == null) {
                contentField = findDeclaredField(tt, "c");
                contentField.setAccessible(true);
            }
            fillMaterialFields(contentField.get(tt), material);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return material;
    }

    private static Field contentField;
}
