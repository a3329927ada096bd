// Stand-in for the Qihoo 360 update SDK: a file being downloaded.
package com.qihoo.appstore.common.utils.httpdownload;

public class DownloadItem {

    public String filePath;

    public DownloadItem(String filePath) {
        this.filePath = filePath;
    }
}
