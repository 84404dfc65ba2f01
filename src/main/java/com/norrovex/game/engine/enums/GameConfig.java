/*
 * Describes each configuration asset: the repository key its text is saved under, the asset file
 * name and an isHWApp flag. Both constants use the same key.
 */
package com.norrovex.game.engine.enums;

/**
 * 项目配置文件枚举
 */
public enum GameConfig {

    GN_SDK_CONFIGURATION("sdk_configs", "gn_sdk_configs.json", false),

    HW_SDK_CONFIGURATION("sdk_configs", "hw_sdk_configs.json", true);

    public String key;

    public String configFileName;

    public boolean isHWApp;

    GameConfig(String key, String configFileName, boolean isHWApp) {
        this.key = key;
        this.configFileName = configFileName;
        this.isHWApp = isHWApp;
    }

    /**
     * Returns a new array on each call.
     */
    public static GameConfig[] allConfigs() {
        return new GameConfig[]{GN_SDK_CONFIGURATION, HW_SDK_CONFIGURATION};
    }
}
