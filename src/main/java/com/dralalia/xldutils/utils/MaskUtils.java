package com.dralalia.xldutils.utils;

public class MaskUtils {

    /**
     * 证件号中间部分替换为 *, 保留前 3 位和后 4 位
     */
    public static String mask(String s) {
        if (s == null || s.length() <= 7) {
            return s == null ? "" : s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, 3));
        for (int i = 3; i < s.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - 4)).toString();
    }
}
