/*
 * Holds the immutable result a native call sends back to the game. The factory methods fix the
 * code and message for each outcome: 0 means success, and each kind of failure has its own
 * negative value. toJson serializes code, msg and data with Gson into the string the game callback
 * receives.
 */
package com.norrovex.game.engine.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * 原生回调给游戏的结果：code、msg、data
 */
public class BridgeCallResult {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = -1;
    public static final int CODE_PARSE_DATA_FAIL = -2;
    public static final int CODE_NOT_METHOD = -3;
    public static final int CODE_CANCEL = -4;
    public static final int CODE_NOT_INSTALLED = -5;

    public final int code;

    public final String msg;

    public final Object data;

    /**
     * Private, so results are made only through the factory methods and always carry one of the
     * fixed messages or a caller-given one.
     */
    private BridgeCallResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static BridgeCallResult buildSuc() {
        return buildSuc(null);
    }

    public static BridgeCallResult buildSuc(Object data) {
        return new BridgeCallResult(CODE_SUCCESS, "成功", data);
    }

    public static BridgeCallResult buildFail() {
        return buildFail("失败");
    }

    public static BridgeCallResult buildFail(String msg) {
        return new BridgeCallResult(CODE_FAIL, msg, null);
    }

    /**
     * Falls back to the exception's simple class name when it has no message. For example, a
     * NullPointerException without a message gives msg "NullPointerException".
     */
    public static BridgeCallResult buildFail(Throwable throwable) {
        String msg = throwable.getMessage();
        return buildFail(msg == null ? throwable.getClass().getSimpleName() : msg);
    }

    public static BridgeCallResult buildCodeMsg(int code, String msg) {
        return new BridgeCallResult(code, msg, null);
    }

    public static BridgeCallResult buildCodeMsg(int code, String msg, Object data) {
        return new BridgeCallResult(code, msg, data);
    }

    public static BridgeCallResult buildParseDataFail() {
        return new BridgeCallResult(CODE_PARSE_DATA_FAIL, "交互参数解析失败", null);
    }

    public static BridgeCallResult buildNotMethodFail() {
        return new BridgeCallResult(CODE_NOT_METHOD, "原生没有此交互方法", null);
    }

    public static BridgeCallResult buildCancelFail() {
        return new BridgeCallResult(CODE_CANCEL, "用户取消", null);
    }

    public static BridgeCallResult buildNotInstalledFail() {
        return new BridgeCallResult(CODE_NOT_INSTALLED, "应用未安装", null);
    }

    /**
     * 转成游戏收到的 JSON；org.json 的 JSONObject 按其内容原样输出
     */
    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        // An org.json JSONObject is re-parsed from its text, because Gson would otherwise
        // serialize the object's internal fields instead of its content. Any other data goes
        // through toJsonTree, and a null data becomes JSON null.
        JsonElement dataJson = data instanceof JSONObject
                ? JsonParser.parseString(data.toString()) : new Gson().toJsonTree(data);
        json.add("data", dataJson);
        return json.toString();
    }
}
