package com.brareno.util;

import com.google.gson.Gson;

/**
 * Converts between JSON text and objects with one shared Gson instance.
 */
public final class GsonUtil {

    private static final Gson sGson = new Gson();

    private GsonUtil() {
    }

    /**
     * Serializes any object, array or collection to JSON text.
     */
    public static String GsonString(Object object) {
        return sGson.toJson(object);
    }

    /**
     * Parses JSON text into an instance of the given class; null or empty text gives null.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return sGson.fromJson(json, cls);
    }
}
