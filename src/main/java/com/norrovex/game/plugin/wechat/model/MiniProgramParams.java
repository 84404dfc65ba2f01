/*
 * Gson binding for the parameters of a WeChat mini program. When a key is missing Gson keeps the
 * field default, so miniProgramType becomes 0 and withShareTicket false.
 */
package com.norrovex.game.plugin.wechat.model;

import com.google.gson.annotations.SerializedName;

/**
 * 小程序参数
 */
public class MiniProgramParams {

    /**
     * 小程序原始 id
     */
    @SerializedName("programId")
    public String programId;

    /**
     * 小程序页面路径
     */
    @SerializedName("path")
    public String path;

    /**
     * 正式版:0，测试版:1，体验版:2
     */
    @SerializedName("miniProgramType")
    public int miniProgramType;

    /**
     * 兼容低版本的网页链接
     */
    @SerializedName("webUrl")
    public String webUrl;

    @SerializedName("withShareTicket")
    public boolean withShareTicket;
}
