/*
 * Maps the Weibo SDK share outcome onto the game callback for a shareSina call. Each of the three
 * outcomes closes the holder activity before answering, with plain success, a generic failure or a
 * cancel failure.
 */
package com.norrovex.game.plugin.sina.callback;

import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;

public class ShareListener
        implements WbShareCallback {

    private final String callParams;
    private final String callbackMethod;

    public ShareListener(String callParams, String callbackMethod) {
        this.callParams = callParams;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void onComplete() {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc());
    }

    @Override
    public void onError(UiError error) {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        // Unlike LoginListener.onError, the UiError code and message are not passed on; the game
        // sees only a generic failure.
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail());
    }

    @Override
    public void onCancel() {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCancelFail());
    }
}
