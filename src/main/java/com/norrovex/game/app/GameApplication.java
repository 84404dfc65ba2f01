/*
 * Resets global state and stores the splash image. It then picks the first game configuration
 * whose chain succeeds and loads plugins for that configuration's app type.
 */
package com.norrovex.game.app;

import android.app.Application;

import com.norrovex.game.R;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.chain.GameConfigChain;
import com.norrovex.game.engine.enums.GameConfig;
import com.norrovex.game.engine.enums.PluginType;
import com.norrovex.game.engine.launcher.PluginLoader;

/**
 * 应用启动：读取 SDK 配置文件，再加载插件
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because init clears the lifecycles, the activity and the cached configs.
        GameCore.GLOBAL.init(this);
        // 启动页图片，游戏调用 hideSplashView 后移除
        GameCore.REPOSITORIES.save("splash", getDrawable(R.drawable.splash));

        // Stays null when no configuration chain succeeds, and null is then passed to loadPlugins.
        PluginType appType = null;
        for (GameConfig config : GameConfig.allConfigs()) {
            if (new GameConfigChain(config, this).proceed()) {
                GameCore.GLOBAL.setHwApp(config.isHWApp);
                appType = config.isHWApp ? PluginType.HW : PluginType.GN;
                break;
            }
        }
        PluginLoader.getInstance().loadPlugins(this, appType);
    }
}
