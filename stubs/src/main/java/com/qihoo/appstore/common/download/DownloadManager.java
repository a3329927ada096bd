// Stand-in for the Qihoo 360 update SDK: downloads a URL to a file on a worker thread.
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.utils.httpdownload.DownloadItem;
import com.qihoo.appstore.common.utils.httpdownload.DownloadListener;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class DownloadManager {

    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    public void download(final String url, final String path, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadItem item = new DownloadItem(path);
                listener.onStart(item);
                boolean ok;
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                listener.onFinish(item, ok);
            }
        }).start();
    }
}
