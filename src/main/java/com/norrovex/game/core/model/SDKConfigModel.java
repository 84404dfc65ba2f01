/*
 * Root of the SDK configuration. appConfigs starts non-null, while sdkAD and sdkSocial stay null
 * when absent.
 */
package com.norrovex.game.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * SDK 配置文件（gn_sdk_configs.json / hw_sdk_configs.json）的内容
 */
public class SDKConfigModel {

    @SerializedName("appConfigs")
    public AppConfigModel appConfigs = new AppConfigModel();

    @SerializedName("sdkAD")
    public SDKADModel sdkAD;

    @SerializedName("sdkSocial")
    public SDKSocialModel sdkSocial;
}
