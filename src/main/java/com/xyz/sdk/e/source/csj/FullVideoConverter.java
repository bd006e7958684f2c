/*
 * Builds an AdMaterial from a full-screen video object. Image mode is always 2, and field b
 * supplies the content object for the shared reflection fill. Any failure returns the material as
 * filled so far.
 */
package com.xyz.sdk.e.source.csj;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;

public class FullVideoConverter extends CSJFieldReader {

    public static AdMaterial convertFullVideo(TTFullVideoObject tt) {
        AdMaterial material = new CSJAdMaterial();
        try {
            material.setImageMode( 2);
            if (contentField == null) {
                contentField = findDeclaredField(tt, "b");
                contentField.setAccessible(true);
            }
            fillMaterialFields(contentField.get(tt), material);
        } catch (Exception ignore) {

        }
        return material;
    }


    private static Field contentField;
}
