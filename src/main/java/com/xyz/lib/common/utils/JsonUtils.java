/*
 * One shared Gson instance does all conversions. Every method screens its inputs first and turns
 * any exception into null, so a null result covers both absent and unparseable data.
 */
package com.xyz.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to object and back with Gson. Nothing here throws: null, empty or malformed input gives
 * null, so callers test the result for null.
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so this one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Parses a JSON object into an instance of the class, or null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Blank text such as "  " is rejected here rather than handed to Gson.
        if (json == null || json.trim().length() == 0 || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a JSON array into a list of instances of the class, or null.
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0 || clazz == null) {
            return null;
        }
        try {
            // Builds the type List<clazz>; with a plain List.class, Gson would fill the list with
            // generic maps instead of clazz instances.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the object as JSON; null, or an object Gson cannot write, gives null.
     */
    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }
}
