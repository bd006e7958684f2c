/*
 * Builds an AdMaterial from a native object, first from its public compliance info and then from
 * the shared reflection fill on its field h.
 */
package com.xyz.sdk.e.source.csj;

import com.bykv.vk.openvk.ComplianceInfo;
import com.bykv.vk.openvk.TTVfObject;
import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;

public class VfMaterialConverter extends CSJFieldReader {
    public static AdMaterial convertVf(TTVfObject tt) {
        AdMaterial material = new CSJAdMaterial();
        try {
            int imageMode = tt.getImageMode();
            // Mode 5 or 15 gives 2, and any other mode gives 1; for example, mode 3 gives 1.
            material.setImageMode(imageMode != 15 && imageMode != 5 ? 1 : 2);
            if (contentField == null) {
                contentField = findDeclaredField(tt, "h");
                contentField.setAccessible(true);
            }
            ComplianceInfo complianceInfo = tt.getComplianceInfo();

            if (complianceInfo != null) {
                material.setAppName(complianceInfo.getAppName());
                material.setPrivacyUrl(complianceInfo.getPrivacyUrl());
                material.setVersionName(complianceInfo.getAppVersion());
                material.setAuthorName(complianceInfo.getDeveloperName());
                Map<String, String> permissionMap = complianceInfo.getPermissionsMap();
                JSONObject permission = new JSONObject(permissionMap);
                material.setPermissionsData(permission.toString());
            }
            // Runs after the compliance copy, so the reflected version and author values replace
            // the copied ones. The reflected app name and permissions also replace them when field
            // r is present. The privacy URL is set only above.
            fillMaterialFields(contentField.get(tt), material);
        } catch (Exception ignore) {

        }
        return material;
    }


    private static Field contentField;

}
