// Stand-in for the Qihoo 360 update SDK: download progress callbacks.
package com.qihoo.appstore.common.utils.httpdownload;

public interface DownloadListener {
    int onFinish(DownloadItem item, boolean success);

    boolean onStart(DownloadItem item);

    int onProgress(DownloadItem item);
}
