package com.norrovex.game.plugin.common.api;

/**
 * 内置简单接口
 */
public interface CommonApi {

    /**
     * 启动系统浏览器访问 H5 页面
     */
    void launchSystemH5(String jsonParams, String callbackId);

    /**
     * 退出游戏
     */
    void exitGame(String jsonParams, String callbackId);

    /**
     * 进入游戏
     */
    void enterGame(String jsonParams, String callbackId);

    /**
     * 发送HTTP GET请求
     */
    void httpGETRequest(String jsonParams, String callbackId);

    /**
     * 发送HTTP POST请求
     */
    void httpPOSTRequest(String jsonParams, String callbackId);

    /**
     * 隐藏启动页
     */
    void hideSplashView(String jsonParams, String callbackId);

    /**
     * 下载图片
     */
    void downloadPictures(String jsonParams, String callbackId);
}
