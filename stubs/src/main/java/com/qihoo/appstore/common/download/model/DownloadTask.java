// Stand-in for the Qihoo 360 update SDK: a downloaded app package.
package com.qihoo.appstore.common.download.model;

public class DownloadTask {

    public String packageName;
    public String title;
    public String versionName;
    public String filePath;
}
