/*
 * Holds app-wide state: the application, the main activity, the registered lifecycle proxies, the
 * app-type flag and the lazily parsed SDK configuration. init resets all of it, so it must run
 * before anything registers or reads configs. Every app-config getter reads through getSDKConfigs.
 */
package com.norrovex.game.core.global;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.activity.HolderActivity;
import com.norrovex.game.core.external.IActivityProxy;
import com.norrovex.game.core.external.MainActivityLifecycle;
import com.norrovex.game.core.model.AppConfigModel;
import com.norrovex.game.core.model.SDKConfigModel;
import com.norrovex.game.engine.enums.GameConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局信息：应用、游戏主 Activity、配置
 */
public class GameGlobal {

    /**
     * Copy-on-write, so GameActivity can iterate the list while proxies register.
     */
    private final List<MainActivityLifecycle> mLifecycles = new CopyOnWriteArrayList<>();
    private final HolderActivity.Launcher mHolderLauncher = new HolderActivity.Launcher();
    private Application mApplication;
    private Activity mActivity;
    private SDKConfigModel mSDKConfigs;
    private boolean mHwApp;

    /**
     * 应用启动时调用
     */
    public void init(Application application) {
        mApplication = application;
        mActivity = null;
        mSDKConfigs = null;
        mHwApp = false;
        // Any lifecycle created before init is dropped here.
        mLifecycles.clear();
    }

    public void setHwApp(boolean hwApp) {
        mHwApp = hwApp;
    }

    /**
     * The type bound makes the stored activity also implement IActivityProxy, which the cast in
     * obtainActivityProxy relies on.
     */
    public <T extends Activity & IActivityProxy> void setMainActivity(T activity) {
        mActivity = activity;
    }

    public void registerLifecycle(MainActivityLifecycle lifecycle) {
        mLifecycles.add(lifecycle);
    }

    public List<MainActivityLifecycle> obtainLifecycles() {
        return mLifecycles;
    }

    public boolean isDebug() {
        return getAppConfigs().debug;
    }

    public boolean isHwApp() {
        return mHwApp;
    }

    public boolean isReleaseEnv() {
        return getAppConfigs().releaseEnv;
    }

    public String getChannel() {
        return getAppConfigs().channel;
    }

    public int getApiVersion() {
        return getAppConfigs().apiVersion;
    }

    /**
     * 解析 GameConfigChain 保存的配置文件，没有配置时为空配置
     */
    public SDKConfigModel getSDKConfigs() {
        // Parsed once and cached. If this runs before the configuration is stored, the empty model
        // is cached and kept until the next init.
        if (mSDKConfigs == null) {
            String content = (String) GameCore.REPOSITORIES.obtain(GameConfig.GN_SDK_CONFIGURATION.key);
            // Gson returns null for empty input, which falls back to the empty model. Malformed
            // JSON throws, and nothing is cached.
            SDKConfigModel model = content == null ? null : new Gson().fromJson(content, SDKConfigModel.class);
            mSDKConfigs = model == null ? new SDKConfigModel() : model;
        }
        return mSDKConfigs;
    }

    public AppConfigModel getAppConfigs() {
        // An absent appConfigs keeps its default, so isDebug and isReleaseEnv return false,
        // getChannel returns "" and getApiVersion returns 0.
        return getSDKConfigs().appConfigs;
    }

    public Application obtainApplication() {
        return mApplication;
    }

    public Activity obtainActivity() {
        return mActivity;
    }

    /**
     * 游戏主 Activity 即广告容器的提供者（见 setMainActivity）
     */
    public IActivityProxy obtainActivityProxy() {
        return (IActivityProxy) mActivity;
    }

    public HolderActivity.Launcher obtainHolderActivity() {
        return mHolderLauncher;
    }
}
