package com.norrovex.game.ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏传入的广告参数
 */
public class ADParams {

    /**
     * 广告位
     */
    @SerializedName("slot")
    public String slot;

    /**
     * 1 为使用缓存的渲染广告
     */
    @SerializedName("rvCacheEnable")
    public int rvCacheEnable;

    /**
     * 激励视频总超时（秒）
     */
    @SerializedName("rvTimeoutSeconds")
    public int rvTimeoutSeconds;
}
