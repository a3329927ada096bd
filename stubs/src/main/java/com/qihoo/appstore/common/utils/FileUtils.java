// Stand-in for the Qihoo 360 update SDK: plain file helpers.
package com.qihoo.appstore.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    public static boolean fileMatchesMd5(String path, String md5) {
        return path != null && Md5Utils.matches(new File(path), md5);
    }

    /** path + suffix, or path + "_N" + suffix if that file exists. */
    public static String newFilePath(String path, String suffix) {
        String candidate = path + suffix;
        for (int i = 1; new File(candidate).exists(); i++) {
            candidate = path + "_" + i + suffix;
        }
        return candidate;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static void copyFile(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteDir(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        new File(path).delete();
    }
}
