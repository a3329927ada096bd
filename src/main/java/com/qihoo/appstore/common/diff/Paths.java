package com.qihoo.appstore.common.diff;

import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.appstore.common.utils.ContextUtils;

/**
 * The two patch libraries' paths and MD5s, kept in shared preferences. init() reloads the saved
 * values, save() stores the current ones.
 */
class Paths {
    String primaryPath;
    String primaryMd5;
    String secondaryPath;
    String secondaryMd5;

    /**
     * All four values live in the private "diff_paths" file.
     */
    private SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences("diff_paths", Context.MODE_PRIVATE);
    }

    /**
     * A key that was never saved reads back as null.
     */
    void init() {
        SharedPreferences prefs = prefs();
        primaryPath = prefs.getString("primaryPath", null);
        primaryMd5 = prefs.getString("primaryMd5", null);
        secondaryPath = prefs.getString("secondaryPath", null);
        secondaryMd5 = prefs.getString("secondaryMd5", null);
    }

    /**
     * apply writes to disk in the background. A null field removes its key, so init later reads it
     * back as null.
     */
    void save() {
        prefs().edit()
                .putString("primaryPath", primaryPath)
                .putString("primaryMd5", primaryMd5)
                .putString("secondaryPath", secondaryPath)
                .putString("secondaryMd5", secondaryMd5)
                .apply();
    }
}
