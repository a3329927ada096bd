// Stand-in for the Qihoo 360 update SDK: where downloads go (the app's cache folder).
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.utils.ContextUtils;

import java.io.File;

public class DownloadStorage {

    private static final DownloadStorage instance = new DownloadStorage();

    public static DownloadStorage getInstance() {
        return instance;
    }

    public String getDownloadDir() {
        File dir = new File(ContextUtils.getContext().getCacheDir(), "download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
