/*
 * Holds one task JSON the game sends, bound by Gson through the SerializedName keys: the native
 * method name, its parameters as a JSON string, the callback names to answer, and the
 * urlEncoderEnable flag.
 */
package com.norrovex.game.engine.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 游戏发给原生的一次交互任务
 */
public class BridgeCallTask {

    @SerializedName("callNativeMethod")
    public String callNativeMethod;

    @SerializedName("callParams")
    public String callParams;

    @SerializedName("nativeCallbackMethod")
    public ArrayList<String> nativeCallbackMethod;

    @SerializedName("urlEncoderEnable")
    public boolean urlEncoderEnable;
}
