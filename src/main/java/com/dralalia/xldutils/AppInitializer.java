/*
 * Holds process-wide app state in static fields and runs one-time startup. init records the
 * context and key, makes sure a cache directory exists, then starts the Fresco image pipeline with
 * downsampling and initializes AppUtils.
 */
package com.dralalia.xldutils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.dralalia.xldutils.utils.AppUtils;

import java.io.File;

public class AppInitializer {
    public static String appKey;
    public static Context appContext;

    /**
     * 是否是 debug
     */
    public static boolean debugEnabled = true;

    public static String cacheDir;

    /**
     * appContext is assigned before ensureCacheDir runs because ensureCacheDir reads it to find
     * the cache location and package name.
     */
    public static void init(Context context, String appKey) {
        appContext = context;
        AppInitializer.appKey = appKey;

        ensureCacheDir();

        //初始化Fresco
        Fresco.initialize(context,
                ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true)
                        .build());

        AppUtils.init(context);
    }

    public static void ensureCacheDir() {
        // A cacheDir that is already set is kept as it is, and only an empty one is derived. Both
        // derived paths end in a slash, so file names can be appended directly.
        if (TextUtils.isEmpty(cacheDir)) {
            if (appContext.getExternalCacheDir() == null) {
                cacheDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/Android/data/"
                        + appContext.getPackageName()
                        + "/cache/";
            } else {
                cacheDir = appContext.getExternalCacheDir()
                        .getAbsolutePath() + "/";
            }
        }

        File cacheDirectory = new File(cacheDir);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
    }
}
