/*
 * Downloads a list of pictures through Glide on an IO thread and copies each one into the download
 * cache folder under its requested name. The results are emitted as a single list on the main
 * thread. isRelativeInsideFolder screens each file name before any network work starts.
 */
package com.norrovex.game.plugin.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.norrovex.game.core.utils.FileUtils;
import com.norrovex.game.core.utils.SDCardUtils;
import com.norrovex.game.plugin.common.model.PictureUrlInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * 封装好图片下载等操作
 */
public class DownloadUtils {

    /**
     * 下载图片
     */
    public static Flowable<List<String>> downloadPictures(final Context context, List<PictureUrlInfo> pictureUrlInfoList) {
        return Flowable
                .fromIterable(pictureUrlInfoList)
                .flatMap(pictureInfo -> {
                    try {
                        // Every branch, including a rejected name and each caught exception,
                        // yields exactly one string. The collected list therefore has one entry
                        // per input: either an absolute path or an empty string.
                        if (!isRelativeInsideFolder(pictureInfo.fileName)) {
                            return Flowable.just("");
                        }
                        // get() blocks until Glide finishes, which is why the chain subscribes on
                        // Schedulers.io().
                        File pictureFile = Glide.with(context)
                                .asFile()
                                .load(pictureInfo.url)
                                .submit()
                                .get();
                        if (pictureFile != null && pictureFile.isFile() && pictureFile.exists()) {
                            File fileDest = SDCardUtils.getCacheFile(FileUtils.DirEnum.DOWNLOAD, pictureInfo.fileName);
                            FileUtils.copyFile(pictureFile, fileDest);
                            return Flowable.just(fileDest.getAbsolutePath());
                        }
                        return Flowable.just("");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return Flowable.just("");
                    }
                }).toList()
                .toFlowable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 文件名须为下载目录内的相对路径
     */
    private static boolean isRelativeInsideFolder(String fileName) {
        // A null name passes the check and is handed on unchanged.
        if (fileName == null) {
            return true;
        }
        // For example, "img/a.png" passes and "/sdcard/a.png" fails here. "a\..\b" fails in the
        // loop below, because splitting on either slash yields a ".." part.
        if (new File(fileName).isAbsolute() || fileName.startsWith("/") || fileName.startsWith("\\")) {
            return false;
        }
        for (String part : fileName.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }
}
