/*
 * Server replacement for tests and the start command, not the real server: one HTTP request as
 * the handlers of AppServer see it.
 */
package com.xyz.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** Method, path, query parameters and form parameters of one request (both URL-decoded, UTF-8). */
final class Request {

    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> form;

    Request(String method, String path, Map<String, String> query, Map<String, String> form) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.form = form;
    }

    /** Reads the exchange's request line and body; a form body is parsed when there is one. */
    static Request read(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = Collections.emptyMap();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"GET".equals(method)
                && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            form = parseForm(new String(readAll(body), StandardCharsets.UTF_8));
        }
        return new Request(method, path == null ? "/" : path, query, form);
    }

    String method() {
        return method;
    }

    String path() {
        return path;
    }

    /** A form field, else a query parameter of that name, else "". */
    String param(String name) {
        String value = form.get(name);
        if (value == null) {
            value = query.get(name);
        }
        return value == null ? "" : value;
    }

    /** Parses "a=1&b=2" (raw, percent-encoded); the last of repeated names wins. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
