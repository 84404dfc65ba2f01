package com.norrovex.game.core.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * 缓存目录
     */
    public enum DirEnum {
        DOWNLOAD("download"),
        IMAGE_CACHE("image_cache");

        public final String dirName;

        DirEnum(String dirName) {
            this.dirName = dirName;
        }
    }

    public static void copyFile(File source, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent);
        }
        Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
