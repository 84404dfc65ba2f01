/*
 * Describes one picture the game asks to download, bound by Gson from the url and fileName keys.
 */
package com.norrovex.game.plugin.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * 要下载的图片：地址与保存在下载目录中的文件名
 */
public class PictureUrlInfo {

    @SerializedName("url")
    public String url;

    @SerializedName("fileName")
    public String fileName;
}
