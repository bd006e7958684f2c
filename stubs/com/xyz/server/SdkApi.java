/*
 * Server replacement for tests and the start command, not the real server: the ad SDK's link
 * configuration, its reports and the permission descriptions.
 */
package com.xyz.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK's side of the server:
 * <ul>
 * <li>GET /adlink/&lt;app type&gt;/url.json (and /adlink-test/...): the SDK's link configuration,
 * naming this server's report paths;</li>
 * <li>POST /apppubliclogs/sdkbatch: batched event reports, the form field {@code params} holding
 * URL-safe Base64 of {"param": ..., "content": [{"&lt;key&gt;": {fields}}, ...]};</li>
 * <li>POST /apppubliclogs/sdkreport and /apppubliclogs/sdkconfig: form reports, {@code params}
 * holding URL-safe Base64 of the fields as a JSON object;</li>
 * <li>GET /sdk/permission/desc.json: the description of each permission the SDK may ask for.</li>
 * </ul>
 * Every report received is kept, in order, as its key and fields.
 */
final class SdkApi {
    static final String BATCH = "/apppubliclogs/sdkbatch";
    static final String COMMON = "/apppubliclogs/sdkreport";
    static final String POLLING_CONFIG = "/apppubliclogs/sdkconfig";
    private static final String LINK_HOST = "https://sdkreport.adlinks.example";

    private final List<Map<String, String>> reports = new ArrayList<>();

    void register(Router router) {
        Route links = new Route() {
            @Override
            public Reply handle(Request request) {
                if (!request.path().endsWith("/url.json")) {
                    return Reply.notFound();
                }
                return Reply.json(Json.obj(
                        "sdkadlog", LINK_HOST + BATCH,
                        "sdkrpt", LINK_HOST + COMMON,
                        "newadvctrlget", LINK_HOST + POLLING_CONFIG));
            }
        };
        router.addPrefix("/adlink/", links);
        router.addPrefix("/adlink-test/", links);
        router.add(BATCH, new Route() {
            @Override
            public Reply handle(Request request) {
                JsonObject batch = Router.decodeParams(request.param("params"));
                JsonElement content = batch.get("content");
                if (content == null || !content.isJsonArray()) {
                    return Reply.json(Json.obj("code", 400, "message", "no content"));
                }
                for (JsonElement item : (JsonArray) content) {
                    for (Map.Entry<String, JsonElement> report : item.getAsJsonObject().entrySet()) {
                        keep(report.getKey(), report.getValue().getAsJsonObject());
                    }
                }
                return Reply.json(Json.obj("code", 0));
            }
        });
        router.add(COMMON, formReport("sdkreport"));
        router.add(POLLING_CONFIG, formReport("sdkconfig"));
        router.add("/sdk/permission/desc.json", new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.json(Json.obj(
                        "android.permission.READ_PHONE_STATE", Json.obj("title", "电话权限",
                                "desc", "用于识别设备，保障广告投放与统计的准确"),
                        "android.permission.ACCESS_FINE_LOCATION", Json.obj("title", "位置权限",
                                "desc", "用于推荐您所在地区的广告内容"),
                        "android.permission.WRITE_EXTERNAL_STORAGE", Json.obj("title", "存储权限",
                                "desc", "用于下载和安装广告中的应用")));
            }
        });
    }

    private Route formReport(final String key) {
        return new Route() {
            @Override
            public Reply handle(Request request) {
                keep(key, Router.decodeParams(request.param("params")));
                return Reply.json(Json.obj("code", 0));
            }
        };
    }

    private void keep(String key, JsonObject fields) {
        Map<String, String> report = new LinkedHashMap<>();
        report.put("key", key);
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            JsonElement value = field.getValue();
            report.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        reports.add(report);
    }

    /** Copies of the reports received so far, each with its "key" and its fields. */
    List<Map<String, String>> reports() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> report : reports) {
            copy.add(new LinkedHashMap<>(report));
        }
        return copy;
    }
}
