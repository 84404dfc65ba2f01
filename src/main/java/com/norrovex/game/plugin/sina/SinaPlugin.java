/*
 * Bridges game calls for Weibo login and sharing onto the Weibo SDK. initEngine checks the social
 * config and registers the SDK client kept in mIWBApi, which loginSina and shareSina then reuse.
 * Each bridge call first checks that the Weibo app is installed, then launches a holder activity.
 * The holder's start hook begins the SDK action, and its result hook hands the returned intent
 * back to the SDK, which reports through LoginListener or ShareListener to the game callback.
 */
package com.norrovex.game.plugin.sina;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.callback.OnHolderActivityResult;
import com.norrovex.game.core.model.SDKSocialModel;
import com.norrovex.game.core.utils.EnvironmentChecker;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.central.EngineWorker;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.enums.GamePlugin;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.plugin.sina.api.SinaApi;
import com.norrovex.game.plugin.sina.callback.LoginListener;
import com.norrovex.game.plugin.sina.callback.ShareListener;
import com.norrovex.game.plugin.sina.utils.ShareMediaUtils;

public class SinaPlugin
        extends EngineWorker
        implements SinaApi {

    /**
     * Set only by initEngine after the config check passes; isSinaInstalled and both bridge
     * methods dereference it, so initEngine must have run fully before any bridge call.
     */
    private IWBAPI mIWBApi;

    @Override
    public void initEngine(Application application) {
        SDKSocialModel socialModel = GameCore.GLOBAL.getSDKConfigs().sdkSocial;
        // When the Weibo entry in the social config fails the check, initialization stops here:
        // super.initEngine is skipped and no SDK client is created.
        if (!EnvironmentChecker.checkPluginConfigRight(socialModel, socialModel.sdkSina,
                "微博"))
            return;
        super.initEngine(application);
        AuthInfo authInfo = new AuthInfo(application, socialModel.sdkSina.appId,
                "https://redirect.example", "all");
        mIWBApi = WBAPIFactory.createWBAPI(application);
        // Registration success or failure is only logged; neither outcome changes mIWBApi.
        mIWBApi.registerApp(application, authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                GameCore.LOGGER.verbose("微博初始化成功");
            }

            @Override
            public void onInitFailure(Exception e) {
                GameCore.LOGGER.error("微博初始化失败");
            }
        });
        GameCore.LOGGER.debug(String.format("加载插件中... 加载 [%s] 插件成功",
                GamePlugin.GAME_PLUGIN_SINA.name));
    }

    @BridgeMethod
    @Override
    public void loginSina(String callParams, String callbackMethod) {
        if (!isSinaInstalled(callParams, callbackMethod))
            return;
        // Authorization needs an activity that can receive results, so it runs inside the holder
        // activity: the start hook opens Weibo authorization, and the result hook passes the
        // returned intent to authorizeCallback, which drives LoginListener.
        GameCore.GLOBAL.obtainHolderActivity().launch(GameCore.GLOBAL.obtainActivity(),
                new OnHolderActivityResult() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        mIWBApi.authorizeClient(activity, new LoginListener(callParams, callbackMethod));
                    }

                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        mIWBApi.authorizeCallback(activity, requestCode, resultCode, data);
                    }
                });
    }

    // 判断新浪微博是否安装
    private boolean isSinaInstalled(String callParams, String callbackMethod) {
        // A missing app is answered here with a not-installed failure, so callers only need to
        // return on false.
        boolean isInstalled = mIWBApi.isWBAppInstalled();
        if (!isInstalled) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildNotInstalledFail());
        }
        return isInstalled;
    }

    @BridgeMethod
    @Override
    public void shareSina(String callParams, String callbackMethod) {
        if (!isSinaInstalled(callParams, callbackMethod))
            return;
        // A null message means the failure was already sent to the game, so the holder activity is
        // never launched.
        final WeiboMultiMessage shareMedia = ShareMediaUtils.getShareMedia(callParams, callbackMethod);
        if (shareMedia == null)
            return;
        GameCore.GLOBAL.obtainHolderActivity().launch(GameCore.GLOBAL.obtainActivity(),
                new OnHolderActivityResult() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        mIWBApi.shareMessage(activity, shareMedia, true);
                    }

                    @Override
                    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                        // The share outcome comes back as the holder's result intent;
                        // doResultIntent turns it into a ShareListener callback, which closes the
                        // holder.
                        mIWBApi.doResultIntent(data, new ShareListener(callParams, callbackMethod));
                    }
                });
    }
}
