/*
 * Converts between JSON and objects with one shared Gson that reads and writes dates as yyyy-MM-dd
 * HH:mm:ss.
 */
package com.library.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json转换，日期格式与接口一致
 */
public class JsonUtil {

    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
