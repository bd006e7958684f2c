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

/**
 * Method, path, query parameters and form parameters of one request (both URL-decoded, UTF-8),
 * its headers, and the raw body of a request that is not a form.
 */
final class Request {

    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final Map<String, String> headers;
    private final byte[] body;

    Request(String method, String path, Map<String, String> query, Map<String, String> form,
            Map<String, String> headers, byte[] body) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.form = form;
        this.headers = headers;
        this.body = body;
    }

    /** Reads the exchange's request line and body; a form body is parsed when there is one. */
    static Request read(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = Collections.emptyMap();
        byte[] raw = new byte[0];
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"GET".equals(method)) {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            raw = readAll(body);
            if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                form = parseForm(new String(raw, StandardCharsets.UTF_8));
                raw = new byte[0];
            }
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : exchange.getRequestHeaders().keySet()) {
            headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        return new Request(method, path == null ? "/" : path, query, form, headers, raw);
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

    /** A request header (name in any case), or "". */
    String header(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    /** The raw body of a request that is not a form (empty otherwise). */
    byte[] body() {
        return body;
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
