/*
 * Log record sent back to the game, serialized by Gson under the shown keys; ADLogUtils fills it
 * from an SDK log entry.
 */
package com.norrovex.game.ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * 回传给游戏的广告日志
 */
public class ADBaseLog {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("slot")
    public String slot;

    @SerializedName("adType")
    public String adType;

    @SerializedName("timestamp")
    public long timestamp;
}
