package com.dralalia.xldutils.utils;

import java.io.File;

public class FileUtils {

    /**
     * 本地图片路径 -> 待上传的文件
     */
    public static File getFile(String path) {
        return new File(path);
    }
}
