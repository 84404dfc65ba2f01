package com.norrovex.game.plugin.wechat.api;

/**
 * Calls from the game bridge. Each params value is a JSON string; callbackMethod names the game
 * function that receives the result.
 */
public interface WeChatApi {

    /**
     * 授权登录
     * @param params 授权参数
     * @param callbackMethod 回调方法
     */
    void loginWeChat(String params, String callbackMethod);

    /**
     * 分享微信好友
     * @param params 分享参数
     * @param callbackMethod 回调方法
     */
    void shareWeChatFriend(String params, String callbackMethod);

    /**
     * 分享微信朋友圈
     * @param params 分享参数
     * @param callbackMethod 回调方法
     */
    void shareWeChatComment(String params, String callbackMethod);

    /**
     * 分享微信收藏
     * @param params 分享参数
     * @param callbackMethod 回调方法
     */
    void shareWeChatFavorite(String params, String callbackMethod);

    /**
     * 调起微信支付
     * @param params 支付参数
     * @param callbackMethod 回调方法
     */
    void payWeChat(String params, String callbackMethod);

    /**
     * 打开微信小程序
     * @param params 小程序参数
     * @param callbackMethod 回调方法
     */
    void openWeChatMiniProgram(String params, String callbackMethod);

}
