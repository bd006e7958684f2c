/*
 * Server replacement for tests and the start command, not the real server: the route table of
 * AppServer and the "e_p" encoding the app speaks.
 */
package com.xyz.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes by exact path, then by the longest path prefix. Every route runs under one lock, so the
 * areas' state needs no locking of its own.
 */
final class Router implements HttpHandler {

    /** An app endpoint: takes the decoded parameters, gives the answer's {@code data}. */
    interface ApiHandler {
        Object handle(ApiParams params);
    }

    private final Map<String, Route> exact = new LinkedHashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final Object lock;

    Router(Object lock) {
        this.lock = lock;
    }

    void add(String path, Route route) {
        exact.put(path, route);
    }

    /** A route for every path under the prefix (which ends with "/"). */
    void addPrefix(String prefix, Route route) {
        prefixes.put(prefix, route);
    }

    /**
     * An app endpoint in the "e_p" encoding: the form (or query) field {@code params} is URL-safe
     * Base64 of a JSON object; the answer {@code {"code","message","data"}} goes back as URL-safe
     * Base64 of its JSON text.
     */
    void api(String path, final ApiHandler handler) {
        add(path, new Route() {
            @Override
            public Reply handle(Request request) {
                return Reply.text(encode(Json.GSON.toJson(answer(request, handler))));
            }
        });
    }

    private static Map<String, Object> answer(Request request, ApiHandler handler) {
        try {
            Object data = handler.handle(new ApiParams(decodeParams(request.param("params"))));
            Map<String, Object> answer = Json.obj("code", "0", "message", "success");
            if (data != null) {
                answer.put("data", data);
            }
            return answer;
        } catch (ApiError e) {
            return Json.obj("code", e.code, "message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Json.obj("code", ApiError.SERVER, "message", "服务器错误: " + e);
        }
    }

    /** The JSON object inside an "e_p" {@code params} value (URL-safe Base64, padding optional). */
    static JsonObject decodeParams(String encoded) {
        if (encoded == null || encoded.trim().isEmpty()) {
            throw ApiError.badParam("缺少参数");
        }
        // Lenient: a '+' of standard Base64 may have become a space in form decoding.
        String text = encoded.trim().replace("\r", "").replace("\n", "")
                .replace(' ', '-').replace('+', '-').replace('/', '_');
        try {
            String json = new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject()) {
                throw ApiError.badParam("参数格式错误");
            }
            return element.getAsJsonObject();
        } catch (IllegalArgumentException | JsonParseException e) {
            throw ApiError.badParam("参数格式错误");
        }
    }

    /** URL-safe Base64 (with padding) of the UTF-8 text. */
    static String encode(String text) {
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            Route route = find(request.path());
            if (route == null) {
                reply = Reply.notFound();
            } else {
                synchronized (lock) {
                    reply = route.handle(request);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        if (reply == null) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    private Route find(String path) {
        Route route = exact.get(path);
        if (route != null) {
            return route;
        }
        String best = null;
        for (String prefix : prefixes.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : prefixes.get(best);
    }
}
