/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app-compliance details of an ad (app name, privacy page, version, developer,
 * permissions). The app reads it through the getters and, through CSJFieldReader, by the field
 * names a (app name), b (privacy URL) and c (permissions as JSON text).
 */
public class ComplianceInfo {

    private final String a;
    private final String b;
    private final String c;
    private final String appVersion;
    private final String developerName;
    private final Map<String, String> permissionsMap;

    /** Creates the details; the permission map is copied. */
    public ComplianceInfo(String appName, String privacyUrl, String appVersion, String developerName,
                          Map<String, String> permissionsMap) {
        this.a = appName;
        this.b = privacyUrl;
        this.permissionsMap = permissionsMap == null
                ? new HashMap<String, String>() : new HashMap<>(permissionsMap);
        this.c = new JSONObject(this.permissionsMap).toString();
        this.appVersion = appVersion;
        this.developerName = developerName;
    }

    /** Name of the advertised app. */
    public String getAppName() {
        return a;
    }

    /** URL of the advertised app's privacy policy. */
    public String getPrivacyUrl() {
        return b;
    }

    /** Version of the advertised app. */
    public String getAppVersion() {
        return appVersion;
    }

    /** Developer of the advertised app. */
    public String getDeveloperName() {
        return developerName;
    }

    /** Permissions of the advertised app: permission name to description. */
    public Map<String, String> getPermissionsMap() {
        return permissionsMap;
    }
}
