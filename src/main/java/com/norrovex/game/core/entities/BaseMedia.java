/*
 * Title and description shared by each ShareMedia type, since all of them extend it.
 */
package com.norrovex.game.core.entities;

import com.google.gson.annotations.SerializedName;

/**
 * 分享媒体的公共内容
 */
public class BaseMedia {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;
}
