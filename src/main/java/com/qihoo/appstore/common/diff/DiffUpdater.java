/*
 * Keeps a primary and a secondary native library current and uses them to rebuild APKs from
 * patches. prepare downloads a library when the MD5 taken from its URL differs from the stored
 * one. DiffDownloadCallback and MergeCompleteTask then install that library and record its path
 * and MD5 in paths. isReady loads each library whose file matches its recorded MD5, and mergeApk
 * applies a patch against the installed APK. One shared instance and a main-looper handler connect
 * these steps.
 */
package com.qihoo.appstore.common.diff;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.download.DownloadStorage;
import com.qihoo.appstore.common.download.model.DownloadTask;
import com.qihoo.appstore.common.utils.ContextUtils;
import com.qihoo.appstore.common.utils.FileUtils;
import com.qihoo.appstore.common.utils.LibraryLoader;
import com.qihoo.appstore.common.utils.LogUtils;
import com.qihoo.appstore.common.utils.PackageUtils;
import com.qihoo.appstore.common.utils.UrlUtils;
import com.qihoo360.mobilesafe.util.PatchUtil;

import java.io.File;

public class DiffUpdater {
    /**
     * Created eagerly; the public constructor still allows other instances with their own paths
     * and flags.
     */
    private static DiffUpdater instance = new DiffUpdater();
    /**
     * Download callbacks post MergeCompleteTask here, so updates to paths run on the main thread.
     */
    Handler handler;
    private boolean initialized;
    public boolean primaryReady;
    Paths paths;
    public boolean secondaryReady;
    String tag;

    public DiffUpdater() {
        this.primaryReady = false;
        this.secondaryReady = false;
        this.tag = "DiffUpdate";
        this.initialized = false;
        this.paths = new Paths();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static DiffUpdater getInstance() {
        return instance;
    }

    /**
     * Loads the stored paths only on the first call; isReady and prepare call it before reading
     * paths.
     */
    public void init() {
        if (!this.initialized) {
            this.initialized = true;
            this.paths.init();
        }
    }

    public boolean isReady() {
        init();
        // Loads a library only when it is not yet loaded and its file matches the recorded MD5;
        // once a flag is true, later calls skip the check.
        if (!(this.primaryReady || !FileUtils.fileMatchesMd5(this.paths.primaryPath, this.paths.primaryMd5))) {
            this.primaryReady = LibraryLoader.load(this.paths.primaryPath);
        }
        if (!(this.secondaryReady || !FileUtils.fileMatchesMd5(this.paths.secondaryPath, this.paths.secondaryMd5))) {
            this.secondaryReady = LibraryLoader.load(this.paths.secondaryPath);
        }
        if (this.primaryReady && this.secondaryReady) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the package is installed, the patch applies, and the merged file
     * exists; only then is task.filePath repointed to the merged APK. The patch file is deleted on
     * every path.
     */
    public boolean mergeApk(DownloadTask task) {
        String oldApkPath = "";
        PackageInfo pi = PackageUtils.getPackageInfo(ContextUtils.getContext(), task.packageName);
        if (pi != null) {
            oldApkPath = pi.applicationInfo.sourceDir;
        }
        LogUtils.debug(this.tag, "mergeApk " + task.title + " " + task.versionName + " " + task.filePath);
        boolean mergeResult;
        // With no installed APK there is nothing to patch against, so the patch is discarded and
        // false is returned.
        if (!TextUtils.isEmpty(oldApkPath)) {
            File patchFile = new File(task.filePath);
            // The merged output is named beside the patch with a merged_ prefix and passed to
            // FileUtils.newFilePath with an .apk suffix.
            String newPath = FileUtils.newFilePath(patchFile.getParent() + "/merged_" + patchFile.getName(), ".apk");
            int patchVersion = PatchUtil.getPatchVersion(task.filePath);
            String patchPath = task.filePath;
            int error;
            // Version 0 uses the older call, which returns one error code; other versions return
            // an array whose first element is the error code.
            if (patchVersion == 0) {
                error = PatchUtil.applyOldPatch(oldApkPath, newPath, patchPath);
                LogUtils.debug(this.tag, "oldPatch error " + error + " " + task.title + " " + task.filePath);
            } else {
                long[] results = PatchUtil.applyPatch(oldApkPath, newPath, patchPath);
                error = (int) results[0];
                LogUtils.debug(this.tag, "newPatch error " + results[0] + " " + results[1] + " " + results[2] + " " + results[3] + " " + results[4] + " " + results[5] + " " + task.title + " " + task.filePath);
            }
            mergeResult = PatchUtil.isMergeSuccess(patchVersion, error);
            LogUtils.debug(this.tag, "mergeApk mergeResult: " + mergeResult);
            // On failure or missing output, any partial merged file is removed and task.filePath
            // is left unchanged.
            if (mergeResult && FileUtils.exists(newPath)) {
                task.filePath = newPath;
            } else {
                FileUtils.deleteFile(newPath);
            }
            cleanupMerged(patchPath);
        } else {
            FileUtils.deleteFile(task.filePath);
            mergeResult = false;
        }
        return mergeResult;
    }

    /**
     * For a patch whose name is N, deletes the patch and every sibling directory whose path starts
     * with patch_merged_N, plus that exact directory.
     */
    private void cleanupMerged(String sourceFile) {
        FileUtils.deleteFile(sourceFile);
        String name = FileUtils.getFileName(sourceFile);
        File directory = new File(sourceFile).getParentFile();
        String patchDir = directory.getAbsolutePath() + "/patch_merged_" + name;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && file.getAbsolutePath().startsWith(patchDir)) {
                    FileUtils.deleteDir(file.getAbsolutePath());
                }
            }
        }
        FileUtils.deleteDir(patchDir);
    }

    /**
     * Each download, if started, finishes asynchronously through DiffDownloadCallback.
     */
    public void prepare(String primaryPatchUrl, String secondaryPatchUrl) {
        init();
        downloadIfChanged(primaryPatchUrl, this.paths.primaryMd5, true);
        downloadIfChanged(secondaryPatchUrl, this.paths.secondaryMd5, false);
    }

    public void downloadIfChanged(String url, String localMd5, boolean primary) {
        String fileMd5 = UrlUtils.getMd5(url);
        // Downloads only when the URL yields a non-empty MD5 that differs from the local one,
        // ignoring case; for example, local abc and URL MD5 ABC skip the download.
        if (!(TextUtils.isEmpty(fileMd5) || fileMd5.equalsIgnoreCase(localMd5) || TextUtils.isEmpty(url))) {
            String path = DownloadStorage.getInstance().getDownloadDir() + "/" + UrlUtils.getFileName(url);
            // Any earlier file at the target path is removed so the download starts fresh.
            FileUtils.deleteFile(path);
            DownloadManager.getInstance().download(url, path, new DiffDownloadCallback(this, fileMd5, primary));
        }
    }
}
