/*
 * Turns the Weibo SDK authorization outcome into one game bridge callback. Every path first closes
 * the holder activity started by SinaPlugin.loginSina. It then reports one of four results:
 * success with the token fields, an invalid-session failure, the SDK error code and message, or a
 * cancel.
 */
package com.norrovex.game.plugin.sina.callback;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;

import java.util.HashMap;

public class LoginListener
        implements WbAuthListener {

    private final String callParams;
    private final String callbackMethod;

    public LoginListener(String callParams, String callbackMethod) {
        this.callParams = callParams;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void onComplete(Oauth2AccessToken accessToken) {
        // A token is reported only when the SDK says its session is valid; otherwise the game gets
        // the fixed "Session Invalid" failure.
        if (accessToken.isSessionValid()) {
            // The success payload carries the user id, token string and expiry time under these
            // three keys.
            HashMap<String, Object> resultMap = new HashMap<>();
            resultMap.put("uid", accessToken.getUid());
            resultMap.put("accessToken", accessToken.getAccessToken());
            resultMap.put("expireTime", accessToken.getExpiresTime());
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc(resultMap));
        } else {
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("Session Invalid"));
        }
    }

    @Override
    public void onError(UiError error) {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(error.errorCode, error.errorMessage));
    }

    @Override
    public void onCancel() {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCancelFail());
    }
}
