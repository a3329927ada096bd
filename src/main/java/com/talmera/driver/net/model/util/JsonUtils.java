package com.talmera.driver.net.model.util;

import com.b.a.o;

/**
 * <p>json解析工具类</p>
 */
public class JsonUtils {

    o json;

    public JsonUtils(o json) {
        this.json = json;
    }

    public String optString(String key) {
        return optString(key, "");
    }

    public String optString(String key, String def) {
        return json.b(key)&& !json.c(key).s() ? json.c(key).d() : def;
    }

    public double optDouble(String key) {
        return optDouble(key, 0);
    }

    public double optDouble(String key, double def) {
        return json.b(key) &&  !json.c(key).s()? json.c(key).e() : def;
    }

    public float optFloat(String key) {
        return optFloat(key, 0);
    }

    public float optFloat(String key, float def) {
        return json.b(key) &&  !json.c(key).s()? json.c(key).h() : def;
    }

    public int optInt(String key) {
        return optInt(key, 0);
    }

    public int optInt(String key, int def) {
        return json.b(key) &&  !json.c(key).s()? json.c(key).j() : def;
    }
}
