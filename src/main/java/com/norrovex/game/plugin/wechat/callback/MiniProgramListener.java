/*
 * Reports a finished mini program launch back to the game with the openId, extMsg and transaction
 * fields of the response.
 */
package com.norrovex.game.plugin.wechat.callback;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.HashMap;

public class MiniProgramListener extends BaseListener {

    public MiniProgramListener(String callParams, String callbackMethod) {
        super(callParams, callbackMethod);
    }

    @Override
    protected void onSuccess(BaseResp baseResp) {
        // Only the type is checked, not the class or errCode, so a matching response is reported
        // as success whatever its code; other types are ignored with no callback.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            WXLaunchMiniProgram.Resp launchMpResp = (WXLaunchMiniProgram.Resp) baseResp;
            HashMap<String, String> result = new HashMap<>();
            result.put("openId", launchMpResp.openId);
            result.put("extMsg", launchMpResp.extMsg);
            result.put("transaction", launchMpResp.transaction);
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc(result));
        }
    }
}
