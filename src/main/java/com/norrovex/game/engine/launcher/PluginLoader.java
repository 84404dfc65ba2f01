/*
 * Loads plugins by reflection in two phases. At startup it creates and initializes each GamePlugin
 * entry marked IMMEDIATELY whose type is COMMON or matches the app type. It then loads the
 * AFTER_AGREE_PRIVACY entries, either at once when a stored flag shows privacy was agreed on an
 * earlier launch, or later when agreePrivacy is called. loadPlugins must run before agreePrivacy,
 * because it stores the Application that preferences() and the plugins use. mPrivacyPluginsLoaded
 * limits the second phase to one pass per loadPlugins call.
 */
package com.norrovex.game.engine.launcher;

import android.app.Application;
import android.content.SharedPreferences;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.enums.GamePlugin;
import com.norrovex.game.engine.enums.PluginInitType;
import com.norrovex.game.engine.enums.PluginType;
import com.norrovex.game.engine.external.IEngineWorker;

/**
 * 插件加载器：按 GamePlugin 的类型与初始化时机，通过反射加载插件并初始化
 */
public class PluginLoader {

    private static final String PREFS_NAME = "game_plugin_loader";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    private static final PluginLoader INSTANCE = new PluginLoader();

    private Application mApplication;
    private PluginType mAppType;
    private boolean mFirstInstalledApp;
    private boolean mPrivacyPluginsLoaded;

    public static PluginLoader getInstance() {
        return INSTANCE;
    }

    /**
     * 启动时加载：立即初始化的插件，以及已同意过隐私协议时隐私协议后初始化的插件
     *
     * @param appType 配置文件对应的应用类型（GN 或 HW），没有配置时为 null，只加载公共插件
     */
    public void loadPlugins(Application application, PluginType appType) {
        mApplication = application;
        mAppType = appType;
        // 尚未同意隐私协议的启动即为安装后的首次启动
        mFirstInstalledApp = !preferences().getBoolean(KEY_PRIVACY_AGREED, false);
        // Reset here so that each loadPlugins call can run the privacy phase once more.
        mPrivacyPluginsLoaded = false;
        load(PluginInitType.IMMEDIATELY);
        if (!mFirstInstalledApp) {
            loadPrivacyPlugins();
        }
    }

    public boolean isFirstInstalledApp() {
        return mFirstInstalledApp;
    }

    /**
     * 用户已同意隐私协议：记录下来，并加载隐私协议后初始化的插件（只加载一次）
     */
    public void agreePrivacy() {
        // The flag is saved before loading, so the next launch counts as not first-installed and
        // loads the privacy plugins at startup.
        preferences().edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
        if (!mPrivacyPluginsLoaded) {
            loadPrivacyPlugins();
        }
    }

    private void loadPrivacyPlugins() {
        // Set before loading, so a plugin that calls agreePrivacy from its own initEngine does not
        // start a second pass.
        mPrivacyPluginsLoaded = true;
        load(PluginInitType.AFTER_AGREE_PRIVACY);
        // 所有插件的交互方法都已登记
        GameEngine.CENTER.clearTemps();
    }

    private void load(PluginInitType initType) {
        for (GamePlugin plugin : GamePlugin.allPlugins()) {
            // Skips entries of the other phase and entries whose type is neither COMMON nor the
            // current app type. With a null app type only COMMON entries pass. Example: with
            // appType GN, an HW entry is skipped while GN and COMMON entries load.
            if (plugin.initType != initType
                    || (plugin.pluginType != PluginType.COMMON && plugin.pluginType != mAppType)) {
                continue;
            }
            Class<?> pluginClass;
            try {
                // A plugin class that is absent from the build is logged and skipped rather than
                // treated as an error.
                pluginClass = Class.forName(plugin.plugin);
            } catch (ClassNotFoundException e) {
                GameCore.LOGGER.info(String.format("加载插件中... 未依赖 [%s] 插件，跳过", plugin.name));
                continue;
            }
            IEngineWorker worker;
            try {
                // Needs an accessible no-argument constructor. If the constructor is missing or
                // throws, loading stops with IllegalStateException, and the remaining entries of
                // this pass are not initialized.
                worker = (IEngineWorker) pluginClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(String.format("创建插件 [%s] 失败", plugin.plugin), e);
            }
            worker.initEngine(mApplication);
        }
    }

    private SharedPreferences preferences() {
        return mApplication.getSharedPreferences(PREFS_NAME, Application.MODE_PRIVATE);
    }
}
