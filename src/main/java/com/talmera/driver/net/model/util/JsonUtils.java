package com.talmera.driver.net.model.util;

import com.google.gson.JsonObject;

/**
 * <p>json解析工具类</p>
 */
public class JsonUtils {

    JsonObject json;

    public JsonUtils(JsonObject json) {
        this.json = json;
    }

    public String optString(String key) {
        return optString(key, "");
    }

    /**
     * Returns def when the key is absent or holds JSON null. Any other present value goes to
     * Gson's getAs* conversion, which can throw if the value has a shape that does not fit. The
     * other opt* methods follow the same rule.
     */
    public String optString(String key, String def) {
        return json.has(key)&& !json.get(key).isJsonNull() ? json.get(key).getAsString() : def;
    }

    public double optDouble(String key) {
        return optDouble(key, 0);
    }

    public double optDouble(String key, double def) {
        return json.has(key) &&  !json.get(key).isJsonNull()? json.get(key).getAsDouble() : def;
    }

    public float optFloat(String key) {
        return optFloat(key, 0);
    }

    public float optFloat(String key, float def) {
        return json.has(key) &&  !json.get(key).isJsonNull()? json.get(key).getAsFloat() : def;
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int def) {
        return json.has(key) &&  !json.get(key).isJsonNull()? json.get(key).getAsInt() : def;
    }
}
