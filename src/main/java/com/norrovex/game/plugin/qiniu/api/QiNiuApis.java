/*
 * Declares the QiNiu upload entry point that QiNiuPlugin implements for the bridge.
 */
package com.norrovex.game.plugin.qiniu.api;

public interface QiNiuApis {
    void uploadQiNiu(final String callParams, final String callbackMethod);
}
