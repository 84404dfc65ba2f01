/*
 * Adapts the QQ SDK listener to the bridge: success goes to the subclass hook onSuccess, while
 * error, cancel and warning each close the holder activity and report to callbackMethod with a
 * matching result.
 */
package com.norrovex.game.plugin.qq.callback;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class BaseListener implements IUiListener {
    protected final String callParams;
    protected final String callbackMethod;

    public BaseListener(String callParams, String callbackMethod) {
        this.callParams = callParams;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void onComplete(final Object value) {
        this.onSuccess(value);
    }

    @Override
    public void onError(final UiError uiError) {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        // The SDK's own error code and message are passed through unchanged.
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(uiError.errorCode, uiError.errorMessage));
    }

    @Override
    public void onCancel() {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCancelFail());
    }

    @Override
    public void onWarning(int code) {
        GameCore.GLOBAL.obtainHolderActivity().shutdown();
        GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildCodeMsg(code, "Warning"));
    }

    /**
     * Receives onComplete's value; implementations must shut down the holder activity themselves,
     * as onComplete does not.
     */
    protected abstract void onSuccess(Object value);
}
