/*
 * Resolves files inside a named cache folder, preferring external cache storage.
 */
package com.norrovex.game.core.utils;

import android.content.Context;

import com.norrovex.game.core.GameCore;

import java.io.File;

public class SDCardUtils {

    /**
     * 应用缓存目录下 dir 中的文件（外部缓存不可用时用内部缓存），目录不存在时创建
     */
    public static File getCacheFile(FileUtils.DirEnum dir, String name) {
        // Needs GameGlobal.init to have run, or the application is null here.
        Context context = GameCore.GLOBAL.obtainApplication();
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dirFile = new File(root, dir.dirName);
        dirFile.mkdirs();
        return new File(dirFile, name);
    }
}
