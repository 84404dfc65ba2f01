/*
 * Declares the QQ login, QZone share and friend share entry points, each replying through
 * callbackMethod.
 */
package com.norrovex.game.plugin.qq.api;

public interface QQApi {
    void loginQQ(final String callParams, final String callbackMethod);
    void shareQQZone(final String callParams, final String callbackMethod);
    void shareQQFriend(final String callParams, final String callbackMethod);
}
