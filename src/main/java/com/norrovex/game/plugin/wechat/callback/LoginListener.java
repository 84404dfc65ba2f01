/*
 * Turns a WeChat authorization response into a bridge callback. Success returns the response
 * fields as a map, cancel and denial get their own results, and other codes pass through.
 */
package com.norrovex.game.plugin.wechat.callback;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

public class LoginListener extends BaseListener {

    public LoginListener(String callParams, String callbackMethod) {
        super(callParams, callbackMethod);
    }

    @Override
    protected void onSuccess(BaseResp baseResp) {
        // Responses of any other class or type are ignored, with no callback and no holder
        // shutdown; a match always shuts the holder before reporting.
        if (baseResp instanceof SendAuth.Resp && baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    HashMap<String, Object> result = new HashMap<>();
                    // The accessToken key carries the response's code field; the other keys keep
                    // the SDK field names.
                    result.put("accessToken", ((SendAuth.Resp) baseResp).code);
                    result.put("state", ((SendAuth.Resp) baseResp).state);
                    result.put("authResult", ((SendAuth.Resp) baseResp).authResult);
                    result.put("url", ((SendAuth.Resp) baseResp).url);
                    result.put("lang", ((SendAuth.Resp) baseResp).lang);
                    result.put("country", ((SendAuth.Resp) baseResp).country);
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc(result));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCancelFail());
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Denial keeps WeChat's error code but replaces its message with fixed text,
                    // unlike the default branch, which passes errStr through.
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(baseResp.errCode, "Auth Denied"));
                    break;
                default:
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(baseResp.errCode, baseResp.errStr));
                    break;
            }
        }
    }
}
