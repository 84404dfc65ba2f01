/*
 * Base for WeChat SDK event handlers: it keeps the bridge params and callback method name and
 * ignores incoming requests. It forwards every response to onSuccess whatever its error code,
 * leaving subclasses to filter by type and code.
 */
package com.norrovex.game.plugin.wechat.callback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class BaseListener implements IWXAPIEventHandler {

    protected final String callParams, callbackMethod;

    public BaseListener(String callParams, String callbackMethod) {
        this.callParams = callParams;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        onSuccess(baseResp);
    }

    protected abstract void onSuccess(BaseResp baseResp);
}
