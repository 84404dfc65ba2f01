/*
 * Registers the ad plugin with the engine and forwards each game bridge call to one shared
 * ADActivityProxy. initEngine must run first: it checks the ad config, runs the base engine setup,
 * creates the proxy and starts the ad SDK. Each bridge method is a null-guarded pass-through, so
 * if initEngine returned early, or has not run yet, every call from the game is silently dropped.
 * No callback reaches the game in that case.
 */
package com.norrovex.game.ad;

import android.app.Application;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.game.ad.activity.ADActivityProxy;
import com.norrovex.game.ad.api.ADApi;
import com.norrovex.game.ad.sdk.ADSDKInitialize;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.utils.EnvironmentChecker;
import com.norrovex.game.engine.central.EngineWorker;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.enums.GamePlugin;

import java.util.ArrayList;

/**
 * <pre>
 *      desc   : 广告加载器插件 - Ads Loader Plugin
 * </pre>
 */
public class ADLoaderPlugin extends EngineWorker implements ADApi {

    /**
     * Stays null until initEngine passes the config check. Every bridge method tests it before
     * forwarding, so null means "plugin disabled" rather than an error.
     */
    private ADActivityProxy mActivity; // ADActivityProxy 负责实现曝光以及后续逻辑回调

    @Override
    public void initEngine(Application application) {
        // A failed check returns before super.initEngine, the proxy and SDK setup. The plugin then
        // stays inert: the ad SDK is never initialised and all bridge calls become no-ops.
        if (!EnvironmentChecker.checkPluginADConfigRight(
                GameCore.GLOBAL.getSDKConfigs().sdkAD, GamePlugin.GAME_PLUGIN_AD.name)) {
            return;
        }
        super.initEngine(application);

        // The proxy is created before the SDK init call, so it already exists when that call runs.
        mActivity = new ADActivityProxy();

        // The SDK is initialised with the Application and a fresh default builder. No options are
        // set on the builder here.
        new ADSDKInitialize().init(application, new ADSDKBuilder.Builder());

        GameCore.LOGGER.debug(String.format("加载插件中... 加载 [%s] 插件成功", GamePlugin.GAME_PLUGIN_AD.name));
    }

    @Override
    @BridgeMethod
    public void showADSplashView(final String dataJson, ArrayList<String> callbackMethods) {
        // When the proxy is null the game gets no callback at all, not even a failure. A caller
        // waiting on callbackMethods will simply never hear back.
        if (mActivity != null) {
            mActivity.showADSplashView(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void showADBannerView(final String dataJson, ArrayList<String> callbackMethods) {
        if (mActivity != null) {
            mActivity.showADBannerView(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void hideADBannerView(String dataJson, String paramKey) {
        if (mActivity != null) {
            mActivity.hideADBannerView(dataJson, paramKey);
        }
    }

    @Override
    @BridgeMethod
    public void showADDialogView(String dataJson, ArrayList<String> callbackMethods) {
        if (mActivity != null) {
            mActivity.showADDialogView(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void preloadADDialogView(String dataJson, ArrayList<String> callbackMethods) {
        if (mActivity != null) {
            mActivity.preloadADDialogView(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void hideADDialogView(String dataJson, String paramKey) {
        if (mActivity != null) {
            mActivity.hideADDialogView(dataJson, paramKey);
        }
    }

    @Override
    @BridgeMethod
    public void adjustADDialogView(String dataJson, String paramKey) {
        if (mActivity != null) {
            mActivity.adjustADDialogView(dataJson, paramKey);
        }
    }

    @Override
    @BridgeMethod
    public void preloadADRewardVideo(String dataJson, ArrayList<String> callbackMethods) {
        if (mActivity != null) {
            mActivity.preloadADRewardVideo(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void showADRewardVideo(final String dataJson, ArrayList<String> callbackMethods) {
        if (mActivity != null) {
            mActivity.showADRewardVideo(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void showADInterstitialVideo(final String dataJson, ArrayList<String> callbackMethods) {
        if (mActivity != null) {
            mActivity.showADInterstitialVideo(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void preloadADInterstitialVideo(String dataJson, ArrayList<String> callbackMethods) {
        if (mActivity != null) {
            mActivity.preloadADInterstitialVideo(dataJson, callbackMethods);
        }
    }

    @Override
    @BridgeMethod
    public void setServerADConfig(String dataJson, String paramKey) {
        if (mActivity != null) {
            mActivity.setServerADConfig(dataJson, paramKey);
        }
    }

}
