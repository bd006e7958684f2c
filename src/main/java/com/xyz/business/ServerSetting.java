/*
 * Rewrites a URL's scheme, host and port from a system property, which is read afresh on each
 * call, so it can change while the app runs.
 */
package com.xyz.business;

import android.text.TextUtils;

/**
 * The one setting that points every HTTP call of the app and its SDK at another server: the Java
 * system property {@value #PROPERTY}, a base URL such as "http://127.0.0.1:8080". When it is set,
 * a URL keeps its path and query and takes the scheme, host and port of the setting; when it is
 * not, URLs go where the code names them.
 */
public class ServerSetting {
    public static final String PROPERTY = "app.server.url";

    public static String resolve(String url) {
        String base = System.getProperty(PROPERTY);
        if (TextUtils.isEmpty(base) || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        // A base ending in / loses that slash before the path is added, a URL with nothing after
        // its host gets the path /, and any path inside the base is kept in front.
        return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + rest;
    }
}
