package io.dcloud.H52F0AEB7.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileDelete {

    /** 文件大小(字节); 0 when the file does not exist. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.length();
    }
}
