/*
 * Gson binding for the payment fields the game passes. Every field, timestamp included, is a
 * string taken as received, and a missing key leaves null.
 */
package com.norrovex.game.plugin.wechat.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数，由游戏服务端下单后给出
 */
public class WeChatPayParams {

    @SerializedName("partnerId")
    public String partnerId;

    @SerializedName("prepayId")
    public String prepayId;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("nonceStr")
    public String nonceStr;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("sign")
    public String sign;
}
