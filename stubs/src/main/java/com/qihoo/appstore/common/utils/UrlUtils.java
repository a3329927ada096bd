// Stand-in for the Qihoo 360 update SDK: reads a patch URL (its "md5" query parameter and its file name).
package com.qihoo.appstore.common.utils;

import android.net.Uri;

public class UrlUtils {

    public static String getMd5(String url) {
        return url == null ? null : Uri.parse(url).getQueryParameter("md5");
    }

    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
