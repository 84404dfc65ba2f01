/*
 * Bridges game calls to the WeChat Open SDK for login, three share scenes, payment and mini
 * program launch. Each bridge method builds an SDK request from its JSON params or from config,
 * then passes it to requestWeChatApi with a listener that holds the callback method name.
 * requestWeChatApi opens the holder activity, creates and registers an IWXAPI in the shared mWXApi
 * field, and sends the request. That same object later parses the activity result into the
 * listener, which reports to the game and shuts the holder. A second request started before the
 * first result arrives replaces mWXApi.
 */
package com.norrovex.game.plugin.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.callback.OnHolderActivityResult;
import com.norrovex.game.core.model.SDKSocialModel;
import com.norrovex.game.core.utils.EnvironmentChecker;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.central.EngineWorker;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.enums.GamePlugin;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.plugin.wechat.api.WeChatApi;
import com.norrovex.game.plugin.wechat.callback.BaseListener;
import com.norrovex.game.plugin.wechat.callback.LoginListener;
import com.norrovex.game.plugin.wechat.callback.MiniProgramListener;
import com.norrovex.game.plugin.wechat.callback.PayListener;
import com.norrovex.game.plugin.wechat.callback.ShareListener;
import com.norrovex.game.plugin.wechat.enums.ShareType;
import com.norrovex.game.plugin.wechat.model.MiniProgramParams;
import com.norrovex.game.plugin.wechat.model.WeChatPayParams;
import com.norrovex.game.plugin.wechat.utils.ShareMediaUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPlugin extends EngineWorker implements WeChatApi {

    /**
     * Set anew in each onActivityStarted and cleared after the result is handled; onActivityResult
     * treats null as a failure.
     */
    private IWXAPI mWXApi;

    @Override
    public void initEngine(Application application) {
        //验证插件配置是否正确
        SDKSocialModel sdkSocial = GameCore.GLOBAL.getSDKConfigs().sdkSocial;
        // If the WeChat config fails the checker, this returns before super.initEngine, so the
        // base engine is never initialized and the success log is skipped.
        if (!EnvironmentChecker.checkPluginConfigRight(sdkSocial, sdkSocial.sdkWeChat, "微信")) {
            return;
        }
        super.initEngine(application);
        GameCore.LOGGER.debug(String.format("加载插件中... 加载 [%s] 插件成功", GamePlugin.GAME_PLUGIN_WECHAT.name));
    }

    @BridgeMethod
    @Override
    public void loginWeChat(String params, String callbackMethod) {
        // The incoming params are not read to build the request; they only reach the listener.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        requestWeChatApi(req, callbackMethod, new LoginListener(params, callbackMethod));
    }

    @BridgeMethod
    @Override
    public void shareWeChatFriend(String params, String callbackMethod) {
        // A null media message means the params gave no shareable content; the method returns
        // without sending and issues no callback here.
        WXMediaMessage mediaMessage = ShareMediaUtils.getShareMedia(params, callbackMethod);
        if (mediaMessage == null) return;
        requestWeChatApi(getShareRequest(mediaMessage, ShareType.WX_FRIEND), callbackMethod, new ShareListener(params, callbackMethod));
    }

    @BridgeMethod
    @Override
    public void shareWeChatComment(String params, String callbackMethod) {
        WXMediaMessage mediaMessage = ShareMediaUtils.getShareMedia(params, callbackMethod);
        if (mediaMessage == null) return;
        requestWeChatApi(getShareRequest(mediaMessage, ShareType.WX_COMMENT), callbackMethod, new ShareListener(params, callbackMethod));
    }

    @BridgeMethod
    @Override
    public void shareWeChatFavorite(String params, String callbackMethod) {
        WXMediaMessage mediaMessage = ShareMediaUtils.getShareMedia(params, callbackMethod);
        if (mediaMessage == null) return;
        requestWeChatApi(getShareRequest(mediaMessage, ShareType.WX_FAVORITE), callbackMethod, new ShareListener(params, callbackMethod));
    }

    @BridgeMethod
    @Override
    public void payWeChat(String params, String callbackMethod) {
        // Gson returns null for null or empty input, which is reported as a parse failure; appId
        // comes from config, not from params.
        WeChatPayParams payParams = new Gson().fromJson(params, WeChatPayParams.class);
        if (payParams == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildParseDataFail());
            return;
        }
        // Field names differ between the two types: packageName becomes packageValue and timestamp
        // becomes timeStamp.
        PayReq req = new PayReq();
        req.appId = GameCore.GLOBAL.getSDKConfigs().sdkSocial.sdkWeChat.appId;
        req.partnerId = payParams.partnerId;
        req.prepayId = payParams.prepayId;
        req.packageValue = payParams.packageName;
        req.nonceStr = payParams.nonceStr;
        req.timeStamp = payParams.timestamp;
        req.sign = payParams.sign;
        requestWeChatApi(req, callbackMethod, new PayListener(params, callbackMethod));
    }

    @BridgeMethod
    @Override
    public void openWeChatMiniProgram(String params, String callbackMethod) {
        // Null parse result is handled as in payWeChat; programId is sent as the SDK's userName
        // field.
        MiniProgramParams miniProgramParams = new Gson().fromJson(params, MiniProgramParams.class);
        if (miniProgramParams == null) {
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildParseDataFail());
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramParams.programId;
        req.path = miniProgramParams.path;
        req.miniprogramType = miniProgramParams.miniProgramType;
        requestWeChatApi(req, callbackMethod, new MiniProgramListener(params, callbackMethod));
    }

    private SendMessageToWX.Req getShareRequest(WXMediaMessage wxMediaMessage, ShareType shareType) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the current epoch milliseconds as text, e.g. 1234567890123
        // becomes "1234567890123".
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        // WX_FRIEND maps to a chat session, WX_COMMENT to the timeline and WX_FAVORITE to
        // favorites.
        switch (shareType) {
            case WX_FRIEND:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WX_COMMENT:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case WX_FAVORITE:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        return req;
    }

    /**
     * The holder is shut either by the not-installed branch here, by the null branch, or by the
     * listener once it recognises the response.
     */
    private void requestWeChatApi(BaseReq baseReq, String callbackMethod, BaseListener baseListener) {
        GameCore.GLOBAL.obtainHolderActivity().launch(GameCore.GLOBAL.obtainActivity(), new OnHolderActivityResult() {
            @Override
            public void onActivityStarted(Activity activity) {
                //注册
                String appId = GameCore.GLOBAL.getSDKConfigs().sdkSocial.sdkWeChat.appId;
                // A new API object is created per request, with signature checking on, and
                // registered with the configured appId before use.
                mWXApi = WXAPIFactory.createWXAPI(activity, appId, true);
                mWXApi.registerApp(appId);
                //判断是否安装上
                if (!mWXApi.isWXAppInstalled()) {
                    GameCore.GLOBAL.obtainHolderActivity().shutdown();
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildNotInstalledFail());
                    return;
                }
                //发起调起
                mWXApi.sendReq(baseReq);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Null means no API object is held for this result, for example because a previous
                // result already cleared it.
                if (mWXApi == null) {
                    GameCore.GLOBAL.obtainHolderActivity().shutdown();
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("IWXAPI NULL"));
                    return;
                }
                //接收回调信息
                mWXApi.handleIntent(data, baseListener);
                mWXApi = null;
            }
        });
    }
}
