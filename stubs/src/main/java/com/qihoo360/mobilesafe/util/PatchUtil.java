// Stand-in for the Qihoo 360 update SDK (its JNI patcher): there is no native patcher, so every merge fails.
package com.qihoo360.mobilesafe.util;

public class PatchUtil {

    private static final int ERROR_NO_PATCHER = -1;

    public static int getPatchVersion(String patchPath) {
        return 1;
    }

    public static int applyOldPatch(String oldApk, String newApk, String patch) {
        return ERROR_NO_PATCHER;
    }

    /** The error first, then five counters. */
    public static long[] applyPatch(String oldApk, String newApk, String patch) {
        return new long[]{ERROR_NO_PATCHER, 0, 0, 0, 0, 0};
    }

    public static boolean isMergeSuccess(int patchVersion, int error) {
        return error == 0;
    }
}
