/*
 * App settings from the appConfigs section of the SDK configuration.
 */
package com.norrovex.game.core.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 应用配置
 */
public class AppConfigModel {

    @SerializedName("debug")
    public boolean debug;

    @SerializedName("releaseEnv")
    public boolean releaseEnv;

    /**
     * Defaults to an empty string, so a missing channel reads as "".
     */
    @SerializedName("channel")
    public String channel = "";

    @SerializedName("apiVersion")
    public int apiVersion;

    /**
     * 游戏扩展信息，原样交给游戏
     */
    @SerializedName("extraData")
    public JsonElement extraData;
}
