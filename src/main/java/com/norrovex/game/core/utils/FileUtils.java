/*
 * File helpers: cache folder names, copying a file into a possibly missing folder, and reading a
 * stream to text.
 */
package com.norrovex.game.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
        // Creates the parent only when it is missing; if mkdirs then fails, the copy stops with an
        // IOException.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent);
        }
        // An existing destination file is overwritten.
        Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * 读完输入流，按 UTF-8 转为文本
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decodes once after all bytes are collected, so a multi-byte character split across two
        // reads still decodes correctly. The stream is left open for the caller to close.
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
