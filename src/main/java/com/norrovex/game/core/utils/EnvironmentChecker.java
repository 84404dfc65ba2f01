/*
 * Validates a plugin's configuration before it loads. Each check returns true when an appId is
 * present; otherwise it logs an error naming the plugin and returns false.
 */
package com.norrovex.game.core.utils;

import android.text.TextUtils;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.model.SDKADModel;
import com.norrovex.game.core.model.SDKSocialModel;

/**
 * 插件配置检查：缺少配置时插件不加载
 */
public class EnvironmentChecker {

    public static boolean checkPluginConfigRight(SDKSocialModel socialModel, SDKSocialModel.PlatformModel platformModel, String name) {
        // Fails at any missing level: the whole social section, the platform entry, or an empty
        // appId.
        if (socialModel == null || platformModel == null || TextUtils.isEmpty(platformModel.appId)) {
            return configMissing(name);
        }
        return true;
    }

    public static boolean checkPluginADConfigRight(SDKADModel adModel, String name) {
        if (adModel == null || TextUtils.isEmpty(adModel.appId)) {
            return configMissing(name);
        }
        return true;
    }

    private static boolean configMissing(String name) {
        GameCore.LOGGER.error(String.format("加载插件失败 : [%s] 插件缺少 appId 配置，请检查 SDK 配置文件", name));
        return false;
    }
}
