/*
 * The ad section; EnvironmentChecker treats a missing or empty appId as not configured.
 */
package com.norrovex.game.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告 SDK 配置
 */
public class SDKADModel {

    @SerializedName("appId")
    public String appId;
}
