/*
 * Pairs each constant with a camel-case method-name string, read through the public value field.
 */
package com.norrovex.game.engine.constant;

public enum GameMethodApi {
    // 添加阿里云日志
    SEND_ALI_LOG("sendAliLog"),
    // 开屏广告控件展示广告回调
    SHOW_AD_SPLASH_VIEW_CALLBACK("showADSplashViewCallback"),
    // 开屏广告日志上传回调
    SHOW_AD_SPLASH_VIEW_LOG_CALLBACK("showADSplashViewLogCallback");

    public String value;

    GameMethodApi(String val) {
        this.value = val;
    }
}
