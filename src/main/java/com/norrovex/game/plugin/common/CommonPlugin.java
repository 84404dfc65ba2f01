/*
 * Bridge methods the game can call for web pages, exiting, entering the game, HTTP requests, the
 * splash view and picture downloads. Each BridgeMethod receives the game's JSON parameters and a
 * callback id, and either hands them to a helper or answers through GameEngine.BRIDGE. initEngine
 * must run before hideSplashView, because it creates the splash proxy. enterGame also records
 * privacy consent, which starts PluginLoader's second loading pass. Both HTTP methods share
 * httpRequest, which checks the parameters, takes out the url and sends the rest by GET or POST.
 */
package com.norrovex.game.plugin.common;

import android.app.Application;

import com.google.gson.JsonParser;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.core.callback.UploadCallback;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.central.EngineWorker;
import com.norrovex.game.engine.constant.BridgeMethod;
import com.norrovex.game.engine.enums.GamePlugin;
import com.norrovex.game.engine.launcher.PluginLoader;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.norrovex.game.plugin.common.activity.SplashActivityProxy;
import com.norrovex.game.plugin.common.api.CommonApi;
import com.norrovex.game.plugin.common.model.AppInfo;
import com.norrovex.game.plugin.common.utils.CommonChecker;
import com.norrovex.game.plugin.common.utils.CommonUtils;

import java.util.HashMap;

/**
 * 通用插件
 */
public class CommonPlugin extends EngineWorker implements CommonApi {

    private SplashActivityProxy mSplashActivityProxy;

    @Override
    public void initEngine(Application application) {
        super.initEngine(application);
        mSplashActivityProxy = new SplashActivityProxy();
        GameCore.LOGGER.debug(String.format("加载插件中... 加载 [%s] 插件成功", GamePlugin.GAME_PLUGIN_COMMON.name));
    }

    @BridgeMethod
    @Override
    public void launchSystemH5(String jsonParams, String callbackId) {
        CommonUtils.launchSimpleWeb(jsonParams, callbackId);
    }

    @BridgeMethod
    @Override
    public void exitGame(String jsonParams, String callbackId) {
        // Finishes whatever activity GameCore.GLOBAL returns; the game receives no callback for
        // this call.
        GameCore.GLOBAL.obtainActivity().finish();
    }

    /**
     * 游戏进入时回传应用信息；进入游戏即视为已同意隐私协议
     */
    @BridgeMethod
    @Override
    public void enterGame(String jsonParams, String callbackId) {
        // The game is answered first and agreePrivacy runs afterwards, so sending the reply does
        // not wait on the privacy-phase plugins.
        GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildSuc(new AppInfo(application)));
        PluginLoader.getInstance().agreePrivacy();
    }

    /**
     * 除 url 外的参数作为查询参数
     */
    @BridgeMethod
    @Override
    public void httpGETRequest(String jsonParams, String callbackId) {
        httpRequest(jsonParams, callbackId, false);
    }

    /**
     * 除 url 外的参数作为 JSON 请求体
     */
    @BridgeMethod
    @Override
    public void httpPOSTRequest(String jsonParams, String callbackId) {
        httpRequest(jsonParams, callbackId, true);
    }

    @BridgeMethod
    @Override
    public void hideSplashView(String jsonParams, String callbackId) {
        mSplashActivityProxy.hideSplashView(jsonParams, callbackId);
    }

    @BridgeMethod
    @Override
    public void downloadPictures(String jsonParams, String callbackId) {
        CommonUtils.downloadPictures(jsonParams, callbackId);
    }

    /**
     * 响应体为 JSON 时按 JSON 交给游戏，否则按文本
     */
    private void httpRequest(String jsonParams, String callbackId, boolean post) {
        HashMap<String, Object> requestInfo = CommonChecker.parseAndCheckHttpParams(jsonParams, callbackId);
        // On null the checker has already sent the failure callback.
        if (requestInfo == null) return;
        // remove takes url out of the map, so only the remaining keys are sent as query or body
        // parameters. For example, {"url":…, "id":"a"} sends only id=a.
        String url = (String) requestInfo.remove("url");
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                Object data;
                try {
                    // Anything JsonParser accepts is passed on as a JsonElement, which Gson later
                    // writes as JSON. Text that fails to parse is sent as a plain string.
                    data = JsonParser.parseString(response);
                } catch (Exception e) {
                    data = response;
                }
                GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildSuc(data));
            }

            @Override
            public void onFail(int code, String msg) {
                // The network client's code and message reach the game unchanged as the result
                // code and msg.
                GameEngine.BRIDGE.nativeCallGame(callbackId, BridgeCallResult.buildCodeMsg(code, msg));
            }
        };
        if (post) {
            GameCore.NET_CLIENT.post(url, requestInfo, callback);
        } else {
            GameCore.NET_CLIENT.get(url, requestInfo, callback);
        }
    }
}
