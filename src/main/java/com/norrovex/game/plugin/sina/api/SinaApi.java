/*
 * Bridge entry points for Weibo login and share, each answering callbackMethod.
 */
package com.norrovex.game.plugin.sina.api;

public interface SinaApi {

    void loginSina(String callParams, String callbackMethod);

    void shareSina(String callParams, String callbackMethod);


}
