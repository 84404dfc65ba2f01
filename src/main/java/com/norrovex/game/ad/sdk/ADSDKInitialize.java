/*
 * Builds the ad SDK configuration from the sdkAD app id and the appConfigs debug flag, then
 * initializes the SDK with it.
 */
package com.norrovex.game.ad.sdk;

import android.app.Application;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.game.core.GameCore;

/**
 * 按 SDK 配置（sdkAD）初始化广告 SDK
 */
public class ADSDKInitialize {

    public void init(Application application, ADSDKBuilder.Builder builder) {
        // sdkAD must be present here, or reading appId throws.
        ADSDKBuilder config = builder
                .setAppId(GameCore.GLOBAL.getSDKConfigs().sdkAD.appId)
                .setDebug(GameCore.GLOBAL.isDebug())
                .build();
        InitializeManager.getInstance().init(application, config);
    }
}
