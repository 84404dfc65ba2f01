/*
 * Serializable crop settings carried inside GalleryConfig. outFile is fixed at construction, while
 * the other fields are set directly and default to false and 0.
 */
package com.soldalin.gallery.crop;

import java.io.File;
import java.io.Serializable;

/**
 * 裁剪配置：单选时把选中的图片裁剪为 cropWidth x cropHeight（cropCircle 为圆形）写入 outFile
 */
public class CropConfig implements Serializable {

    public final File outFile;
    public boolean cropEnable;
    public boolean cropCircle;
    public int cropWidth;
    public int cropHeight;

    public CropConfig(File outFile) {
        this.outFile = outFile;
    }
}
