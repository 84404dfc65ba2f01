/*
 * Social SDK section with one PlatformModel per platform, each carrying only the appId that
 * EnvironmentChecker requires.
 */
package com.norrovex.game.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * 社交平台 SDK 配置
 */
public class SDKSocialModel {

    @SerializedName("sdkQQ")
    public PlatformModel sdkQQ;

    @SerializedName("sdkSina")
    public PlatformModel sdkSina;

    @SerializedName("sdkWeChat")
    public PlatformModel sdkWeChat;

    public static class PlatformModel {

        @SerializedName("appId")
        public String appId;
    }
}
