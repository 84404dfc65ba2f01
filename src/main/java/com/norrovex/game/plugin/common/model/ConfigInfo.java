/*
 * Gathers build and environment values for serialization. Field initializers copy the release
 * flag, channel, API version and debug flag from GameCore.GLOBAL. The constructor then adds the
 * version code and name and the build time read from manifest meta-data.
 */
package com.norrovex.game.plugin.common.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.utils.DeviceUtils;

/**
 * 应用配置信息
 */
public class ConfigInfo {

    /**
     * 是否线上环境
     */
    @SerializedName("isOnlineServer")
    public boolean isOnlineServer = GameCore.GLOBAL.isReleaseEnv();

    /**
     * 渠道名
     */
    @SerializedName("channel")
    public String channel = GameCore.GLOBAL.getChannel();

    /**
     * 应用版本号
     */
    @SerializedName("versionCode")
    public int versionCode;

    /**
     * 应用版本
     */
    @SerializedName("versionName")
    public String versionName;

    /**
     * Api版本号
     */
    @SerializedName("apiVersion")
    public int apiVersion = GameCore.GLOBAL.getApiVersion();

    /**
     * 是否启用日志
     */
    @SerializedName("logEnable")
    public boolean logEnable = GameCore.GLOBAL.isDebug();

    /**
     * 编译APP时间
     */
    @SerializedName("buildAppTime")
    public String buildAppTime = "";

    public ConfigInfo(Context context) {
        // Field initializers have already run by this point, so only the package-derived values
        // are left to set.
        this.versionCode = DeviceUtils.getVersionCode(context);
        this.versionName = DeviceUtils.getVersionName(context);
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads BUILD_APP_TIME from the manifest meta-data; a missing key keeps the empty string.
            this.buildAppTime = applicationInfo.metaData.getString("BUILD_APP_TIME", "");
        } catch (Exception ex) {
            // Any exception ends up here, including the one thrown when the app has no meta-data
            // bundle and metaData is null, and buildAppTime is left as the empty string.
            this.buildAppTime = "";
        }
    }
}
