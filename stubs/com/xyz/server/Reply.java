/*
 * Server replacement for tests and the start command, not the real server: one HTTP answer of
 * AppServer.
 */
package com.xyz.server;

import java.nio.charset.StandardCharsets;

/** Status, content type and body of an answer. */
final class Reply {

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** The object written as plain JSON text. */
    static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8",
                Json.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** A body of the given content type, such as an H5 page. */
    static Reply of(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }

    static Reply png(byte[] bytes) {
        return new Reply(200, "image/png", bytes);
    }

    static Reply apk(byte[] bytes) {
        return new Reply(200, "application/vnd.android.package-archive", bytes);
    }

    /** Status and body of any content type. */
    static Reply of(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    static Reply notFound() {
        return new Reply(404, "text/plain; charset=utf-8",
                "not found".getBytes(StandardCharsets.UTF_8));
    }
}
