/*
 * Wraps one lazily built Gson, with HTML escaping disabled, for converting objects, lists and maps
 * to and from JSON. The parsing and tree methods catch any exception, print it and return null, so
 * callers must treat null both as a failure and as a parsed JSON null.
 */
package com.lib.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    private static Gson gson;

    /**
     * Built on first use and reused afterwards. disableHtmlEscaping keeps characters such as < and
     * = literal instead of writing them as unicode escapes.
     */
    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.setDateFormat(0, 0).disableHtmlEscaping().create();
        }
        return gson;
    }

    /*****
     * to json
     */
    public static String toJson2(Object src) {
        // Unlike the reading methods, this one does not catch exceptions.
        return getGson().toJson(src);
    }

    /****
     * fromJsonToCustomModel
     */
    public static <T> T fromJson2(String json, Class<T> clazz) {
        T result = null;
        try {
            // Malformed JSON is caught and gives null; a null or empty input string also gives
            // null from Gson.
            result = getGson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /***
     * fromJsonToCustomModelList
     */
    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> typeToken) {
        List<T> result = null;
        try {
            // The TypeToken carries the element type, so the elements are built as T rather than
            // as generic maps.
            result = getGson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * List转JsonArray
     */
    public static <T> JsonArray toJsonArray(List<T> src) {
        JsonArray result = null;
        try {
            // Here T is a type variable, so Gson serializes each element by its runtime class. A
            // null list becomes JsonNull, which getAsJsonArray rejects, so the result is null.
            result = getGson().toJsonTree(src, new TypeToken<List<T>>() {
            }.getType()).getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * json转Map
     */
    public static <T> Map<String, T> fromJsonMap(String json, Type type) {
        Map<String, T> result = null;
        try {
            // The caller's type has to describe a map with String keys; the result is returned
            // without a check of its value type.
            result = getGson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
