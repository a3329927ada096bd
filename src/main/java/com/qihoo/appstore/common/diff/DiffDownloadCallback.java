/*
 * Installs a diff library after its download finishes, but only if the file's MD5 matches the
 * expected value. It replaces the copy at the loader's library path with the download and deletes
 * the download. It then posts a MergeCompleteTask to the owner's main-thread handler, which
 * records the new path and MD5. Start and progress events are ignored.
 */
package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.utils.FileUtils;
import com.qihoo.appstore.common.utils.LibraryLoader;
import com.qihoo.appstore.common.utils.Md5Utils;
import com.qihoo.appstore.common.utils.httpdownload.DownloadItem;
import com.qihoo.appstore.common.utils.httpdownload.DownloadListener;

import java.io.File;

class DiffDownloadCallback implements DownloadListener {
    final DiffUpdater owner;
    final String expectedMd5;
    final boolean primary;

    DiffDownloadCallback(DiffUpdater owner, String expectedMd5, boolean primary) {
        this.owner = owner;
        this.expectedMd5 = expectedMd5;
        this.primary = primary;
    }

    @Override
    public int onFinish(DownloadItem item, boolean success) {
        // Only the MD5 check decides; the success flag is not read, and a mismatched file is left
        // where it was with nothing posted.
        if (Md5Utils.matches(new File(item.filePath), this.expectedMd5)) {
            String fileName = FileUtils.getFileName(item.filePath);
            String target = LibraryLoader.getLibraryPath(fileName);
            FileUtils.deleteFile(new File(target));
            FileUtils.copyFile(new File(item.filePath), new File(target));
            FileUtils.deleteFile(item.filePath);
            this.owner.handler.post(new MergeCompleteTask(this, fileName));
        }
        return 0;
    }

    @Override
    public boolean onStart(DownloadItem item) {
        return false;
    }

    @Override
    public int onProgress(DownloadItem item) {
        return 0;
    }
}
