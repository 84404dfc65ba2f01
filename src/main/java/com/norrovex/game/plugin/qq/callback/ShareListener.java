/*
 * Reports a completed QQ share as a plain success with no data, after closing the holder activity;
 * other outcomes are handled by BaseListener.
 */
package com.norrovex.game.plugin.qq.callback;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;

public class ShareListener extends BaseListener {

    public ShareListener(String callParams, String callbackMethod) {
        super(callParams, callbackMethod);
    }

    @Override
    protected void onSuccess(Object value) {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc());
    }
}
