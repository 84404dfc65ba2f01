/*
 * Gson binding for an upload request's url, token and local filePath keys.
 */
package com.norrovex.game.plugin.qiniu.model;

import com.google.gson.annotations.SerializedName;

/**
 * 七牛上传参数：上传地址、上传凭证、本地文件路径
 */
public class UploadParams {

    @SerializedName("url")
    public String url;

    @SerializedName("token")
    public String token;

    @SerializedName("filePath")
    public String filePath;
}
