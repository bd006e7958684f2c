/*
 * Copies ad data out of an SDK content object into an AdMaterial by reflection, reading fields by
 * fixed names from the content object and from objects it holds. The subclass converters take the
 * content object out of their own SDK type and pass it to fillMaterialFields. Each Field is looked
 * up once with findDeclaredField and cached in a static slot shared by all callers, so later calls
 * assume content objects of the same classes. Any failure ends the fill silently, and values
 * already set stay in place.
 */
package com.xyz.sdk.e.source.csj;

import android.text.TextUtils;

import com.xyz.sdk.e.mediation.api.AdMaterial;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CSJFieldReader {

    /**
     * Cached Field handles. Each stays null until its first successful lookup, and a failed lookup
     * leaves it null, so the next call tries again.
     */
    private static Field titleField;
    private static Field descriptionField;
    private static Field iconUrlField;
    private static Field videoUrlField;
    private static Field infoField;
    private static Field developerField;
    private static Field complianceField;
    private static Field appNameField;
    private static Field privacyField;
    private static Field permissionField;
    private static Field endcardField;
    private static Field versionField;
    private static Field endcardInfoField;
    private static Field imageListField;
    private static Field imageUrlField;

    protected static void fillMaterialFields(Object content, AdMaterial material) {

        try {
            if (titleField == null) {
                // If the name is not found, findDeclaredField returns null and setAccessible
                // throws. The catch below then ends the whole fill, so no later field is read.
                titleField = findDeclaredField(content, "e");
                titleField.setAccessible(true);
            }
            material.setTitle((String) titleField.get(content));

            if (descriptionField == null) {
                descriptionField = findDeclaredField(content, "m");
                descriptionField.setAccessible(true);
            }
            material.setDesc((String) descriptionField.get(content));

            if (iconUrlField == null) {
                iconUrlField = findDeclaredField(content, "o");
                iconUrlField.setAccessible(true);
            }
            material.setIconUrl((String) iconUrlField.get(content));

            if (versionField == null) {
                versionField = findDeclaredField(content, "q");
                versionField.setAccessible(true);
            }
            material.setVersionName((String) versionField.get(content));

            if (infoField == null) {
                infoField = findDeclaredField(content, "d");
                infoField.setAccessible(true);
            }
            // Field d holds a nested object whose field a gives the author name. If that object is
            // null, the next read throws and ends the fill.
            Object info = infoField.get(content);

            if (developerField == null) {
                developerField = findDeclaredField(info, "a");
                developerField.setAccessible(true);
            }
            material.setAuthorName((String) developerField.get(info));


            if (complianceField == null) {
                complianceField = findDeclaredField(content, "r");
                complianceField.setAccessible(true);
            }
            Object complianceInfo = complianceField.get(content);

            // The object in field r is optional. When it is null, the app name and permissions are
            // left as they were.
            if (complianceInfo != null) {
                if (appNameField == null) {
                    appNameField = findDeclaredField(complianceInfo, "a");
                    appNameField.setAccessible(true);
                }
                material.setAppName((String) appNameField.get(complianceInfo));
                if (privacyField == null) {
                    privacyField = findDeclaredField(complianceInfo, "b");
                    privacyField.setAccessible(true);
                }
                // Field b is a fallback: it is copied into the app name only when field a gave
                // null or an empty string.
                if (TextUtils.isEmpty(material.getAppName())) {
                    material.setAppName((String) privacyField.get(complianceInfo));
                }
                if (permissionField == null) {
                    permissionField = findDeclaredField(complianceInfo, "c");
                    permissionField.setAccessible(true);
                }
                material.setPermissionsData((String) permissionField.get(complianceInfo));
            }

            if (imageListField == null) {
                imageListField = findDeclaredField(content, "i");
                imageListField.setAccessible(true);
            }

            @SuppressWarnings("rawtypes") ArrayList imageList = (ArrayList) imageListField.get(content);

            // Only the first element of the list is used. A null or empty list leaves the image
            // URL unset.
            if (imageList != null && imageList.size() > 0) {
                Object imageObject = imageList.get(0);
                if (imageUrlField == null) {
                    imageUrlField = findDeclaredField(imageObject, "a");
                    imageUrlField.setAccessible(true);
                }
                material.setImageUrl((String) imageUrlField.get(imageObject));
            }

            if (endcardInfoField == null) {
                endcardInfoField = findDeclaredField(content, "A");
                endcardInfoField.setAccessible(true);
            }

            Object endcardInfo = endcardInfoField.get(content);

            // Field A is also optional. When it is present, its endcard and video_url fields fill
            // the end-card and video URLs.
            if (endcardInfo != null) {
                if (endcardField == null) {
                    endcardField = findDeclaredField(endcardInfo, "endcard");
                    endcardField.setAccessible(true);
                }
                material.setEndCardUrl((String) endcardField.get(endcardInfo));
                if (videoUrlField == null) {
                    videoUrlField = findDeclaredField(endcardInfo, "video_url");
                    videoUrlField.setAccessible(true);
                }
                material.setVideoUrl((String) videoUrlField.get(endcardInfo));
            }
        } catch (Exception e) {

        }


    }

    // Looks the field up on the object's class and then on each superclass
    protected static Field findDeclaredField(Object obj, String name) {
        try {
            Class aClass = obj.getClass();
            // The walk stops at Object without searching it. A name found on no class below
            // Object, or a null obj, yields null.
            while (aClass != Object.class) {
                try {
                    return aClass.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    aClass = aClass.getSuperclass();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
