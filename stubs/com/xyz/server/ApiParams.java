/*
 * Server replacement for tests and the start command, not the real server: the decoded parameters
 * of an app ("e_p") call.
 */
package com.xyz.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The JSON object of an "e_p" call; every value is read as text. */
final class ApiParams {

    private final JsonObject json;

    ApiParams(JsonObject json) {
        this.json = json;
    }

    /** The value as text; "" when absent or null. */
    String get(String name) {
        JsonElement value = json.get(name);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The trimmed value; an empty one ends the call with {@link ApiError#BAD_PARAM}. */
    String require(String name, String message) {
        String value = get(name).trim();
        if (value.isEmpty()) {
            throw ApiError.badParam(message);
        }
        return value;
    }

    boolean has(String name) {
        return !get(name).trim().isEmpty();
    }
}
