/*
 * Bundles app configuration, device details and the game's extraData from the global app configs
 * into one object that Gson serializes under the given names. Every value is read once, in the
 * constructor.
 */
package com.norrovex.game.plugin.common.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norrovex.game.core.GameCore;

/**
 * 本应用配置信息
 */
public class AppInfo {

    /**
     * 应用配置信息
     */
    @SerializedName("configInfo")
    public ConfigInfo configInfo;

    /**
     * 设备相关信息
     */
    @SerializedName("deviceInfo")
    public DeviceInfo deviceInfo;

    /**
     * 游戏扩展信息
     */
    @SerializedName("extraData")
    public Object extraData;

    public AppInfo(Context context) {
        this.configInfo = new ConfigInfo(context);
        this.deviceInfo = new DeviceInfo(context);
        this.extraData = GameCore.GLOBAL.getAppConfigs().extraData;
    }

}
