/*
 * Reports the outcome of a send-message request, which all three share scenes use, back to the
 * game with no payload on success.
 */
package com.norrovex.game.plugin.wechat.callback;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class ShareListener extends BaseListener {

    public ShareListener(String callParams, String callbackMethod) {
        super(callParams, callbackMethod);
    }

    @Override
    protected void onSuccess(BaseResp baseResp) {
        // Only the command type is checked; other responses are ignored without a callback or
        // holder shutdown.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCancelFail());
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Unlike login, denial here is a plain failure with a fixed message and drops
                    // WeChat's error code.
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail("Auth Denied"));
                    break;
                default:
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(baseResp.errCode, baseResp.errStr));
                    break;
            }
        }
    }
}
