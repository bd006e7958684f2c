/*
 * Server replacement for tests and the start command, not the real server: the app's update
 * check and the download of the published APK.
 */
package com.xyz.server;

/**
 * The newest published app version (none at start) and its APK under /app/apk/.
 */
final class UpdateApi {

    static final String UPDATE = "/app/update";
    static final String APK = "/app/apk/";

    private final AppServer server;
    private int versionCode;
    private String versionName = "";
    private String content = "";
    private byte[] apk;

    UpdateApi(AppServer server) {
        this.server = server;
    }

    void register(Router router) {
        router.api(UPDATE, new Router.ApiHandler() {
            @Override
            public Object handle(ApiParams params) {
                return check(params);
            }
        });
        router.addPrefix(APK, new Route() {
            @Override
            public Reply handle(Request request) {
                if (apk == null || !request.path().equals(APK + versionCode + ".apk")) {
                    return Reply.notFound();
                }
                return Reply.apk(apk);
            }
        });
    }

    void publish(int versionCode, String versionName, String content, byte[] apk) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.content = content;
        this.apk = apk.clone();
    }

    /**
     * version_code (the installed one): answers the newest version {version_code, version_name,
     * content, url}; url is empty when the app is up to date.
     */
    private Object check(ApiParams params) {
        int installed;
        try {
            installed = Integer.parseInt(params.require("version_code", "缺少版本号").trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam("版本号格式错误");
        }
        boolean newer = apk != null && versionCode > installed;
        return Json.obj(
                "version_code", newer ? versionCode : installed,
                "version_name", newer ? versionName : "",
                "content", newer ? content : "",
                "url", newer ? server.baseUrl() + APK + versionCode + ".apk" : "");
    }
}
