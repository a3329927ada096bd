package com.dralalia.xldutils.utils;

public class RegexUtils {

    /**
     * 11 位手机号
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
