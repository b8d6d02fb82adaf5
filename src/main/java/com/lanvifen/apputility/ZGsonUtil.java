/*
 * Singleton around one Gson instance. It turns JSON text into objects and also reads a single key
 * through JsonParser. Errors are logged or ignored and come back as null or "".
 */
package com.lanvifen.apputility;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Gson解析
 */
public class ZGsonUtil {

    private static ZGsonUtil instance;
    private Gson gson = new Gson();

    private ZGsonUtil() {
    }

    public static synchronized ZGsonUtil getInstance() {
        if (instance == null) {
            instance = new ZGsonUtil();
        }
        return instance;
    }

    /**
     * 空字符串或JSON格式错误时返回null
     */
    public <T> T json2Bean(String json, Class<T> clazz) {
        // A Class is also a Type, so bean parsing reuses the type-based path with its blank check
        // and error handling.
        return json2List(json, clazz);
    }

    /**
     * 按type解析, 如 new TypeToken&lt;HttpBaseList&lt;String&gt;&gt;(){}.getType()
     */
    public <T> T json2List(String json, Type type) {
        // Blank means null or only whitespace, as decided by ZStringUtil.isBlank.
        if (ZStringUtil.isBlank(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            // The "" + prefix handles an exception whose message is null.
            LogUtil.e("ZGsonUtil", "" + e.getMessage());
            return null;
        }
    }

    /**
     * 取json对象中key的值: 字符串取原值, 对象/数组取JSON文本, 没有时返回""
     */
    public String getValue(String json, String key) {
        // Any parse failure, including null or malformed json, ends in the catch and returns "".
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return "";
            }
            JsonElement value = root.getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return "";
            }
            // Example: for {"a":1,"b":{"c":2}}, key "a" gives "1" and key "b" gives {"c":2}.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
