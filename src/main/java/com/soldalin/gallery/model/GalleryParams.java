/*
 * Gson binding for the gallery options the game sends; a missing key leaves 0 or false. For
 * example, an absent selectedNum stays 0.
 */
package com.soldalin.gallery.model;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏打开相册的参数
 */
public class GalleryParams {

    /**
     * 最多可选数量，大于 1 为多选
     */
    @SerializedName("selectedNum")
    public int selectedNum;

    @SerializedName("cropEnable")
    public boolean cropEnable;

    @SerializedName("cropCircle")
    public boolean cropCircle;

    @SerializedName("cropWidth")
    public int cropWidth;

    @SerializedName("cropHeight")
    public int cropHeight;

    @SerializedName("containGif")
    public boolean containGif;

    @SerializedName("containWebp")
    public boolean containWebp;
}
