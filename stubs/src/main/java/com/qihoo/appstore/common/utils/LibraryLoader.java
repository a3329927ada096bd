// Stand-in for the Qihoo 360 update SDK: loads native libraries from the app's private "libs" folder.
package com.qihoo.appstore.common.utils;

import android.content.Context;

import java.io.File;

public class LibraryLoader {

    public static boolean load(String path) {
        try {
            System.load(path);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getLibraryPath(String name) {
        return new File(ContextUtils.getContext().getDir("libs", Context.MODE_PRIVATE), name).getAbsolutePath();
    }
}
