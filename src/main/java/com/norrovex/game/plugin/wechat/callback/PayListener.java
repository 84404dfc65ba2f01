/*
 * Maps a WeChat payment response to a bridge callback and shuts the holder activity once the
 * response is recognised.
 */
package com.norrovex.game.plugin.wechat.callback;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;

public class PayListener extends BaseListener {

    public PayListener(String callParams, String callbackMethod) {
        super(callParams, callbackMethod);
    }

    @Override
    protected void onSuccess(BaseResp baseResp) {
        // Both the PayResp class and the pay command type must match; anything else is dropped
        // without a callback and without shutting the holder.
        if (baseResp instanceof PayResp && baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            // Success reports the prepayId and extData fields; cancel maps to the cancel result; any
            // other code passes errCode and errStr through.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    HashMap<String, String> result = new HashMap<>();
                    result.put("prepayId", ((PayResp) baseResp).prepayId);
                    result.put("extData", ((PayResp) baseResp).extData);
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc(result));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCancelFail());
                    break;
                // Auth denial has no branch of its own here, unlike login and share, so it reaches
                // the game with WeChat's own code and message.
                default:
                    GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(baseResp.errCode, baseResp.errStr));
                    break;
            }
        }
    }
}
