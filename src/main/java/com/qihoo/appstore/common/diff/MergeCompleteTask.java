/*
 * Runs on the updater's handler after a verified library download. It stores the new library path
 * and MD5 in the primary or secondary slot that the callback selects. It then saves paths and
 * reloads them.
 */
package com.qihoo.appstore.common.diff;

import com.qihoo.appstore.common.utils.LibraryLoader;

class MergeCompleteTask implements Runnable {
    final DiffDownloadCallback owner;
    final String fileName;

    MergeCompleteTask(DiffDownloadCallback callback, String fileName) {
        this.owner = callback;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        if (this.owner.primary) {
            this.owner.owner.paths.primaryPath = LibraryLoader.getLibraryPath(this.fileName);
            this.owner.owner.paths.primaryMd5 = this.owner.expectedMd5;
        } else {
            this.owner.owner.paths.secondaryPath = LibraryLoader.getLibraryPath(this.fileName);
            this.owner.owner.paths.secondaryMd5 = this.owner.expectedMd5;
        }
        this.owner.owner.paths.save();
        this.owner.owner.paths.init();
    }
}
